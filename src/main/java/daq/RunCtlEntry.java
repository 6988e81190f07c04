package daq;

/**
 * One run of a run catalog: its number, the time span it covers (seconds) and the path of its
 * index file, null when it has none. idxctl holds the index file once fill_idx_ctl has read it.
 */
public class RunCtlEntry {
    public int run;
    public long tstart;
    public long tstop;
    public String idx_file;
    public IndexCtl idxctl;

    /**
     * Folds other into this entry when both have the same run number: the span widens to cover
     * both, and a null idx_file is taken from other. Returns false, changing nothing, for another
     * run.
     */
    public boolean merge_with_entry(RunCtlEntry other) {
        if (other.run != run) return false;
        tstart = Math.min(tstart, other.tstart);
        tstop = Math.max(tstop, other.tstop);
        if (idx_file == null) idx_file = other.idx_file;
        return true;
    }

    /**
     * Reads the index file into idxctl, keeping count entries from entry first on (count 0 keeps
     * all from first on); append adds them to the idxctl already held instead of replacing it.
     * (0, 0, false) reads the whole file. Returns true, leaving idxctl as it was, when there is no
     * path or the file cannot be read.
     */
    public boolean fill_idx_ctl(int first, int count, boolean append) {
        IndexCtl ctl = new IndexCtl();
        if (idx_file == null || ctl.read_from_file(idx_file)) return true;
        int end = ctl.ents.size();
        if (count > 0 && first + count < end) end = first + count;
        if (!append || idxctl == null) idxctl = new IndexCtl();
        for (int i = first; i < end; i++) idxctl.ents.add(ctl.ents.get(i));
        return false;
    }
}
