package daq;

import org.w3c.dom.Element;

/**
 * One RAW file of a run's index catalog: its file number, the file's time and the times of its
 * first and last events (seconds), its first and last event numbers, its event count, and the
 * count of each of the 32 event types.
 */
public class IndexCtlEntry implements RunCtlTags {
    public int filen;
    public long tfile;
    public long tfirst;
    public long tlast;
    public int evfirst;
    public int evlast;
    public int events;
    public int[] eventst = new int[32];

    /**
     * Reads the entry from a FILE element of an index file; null gives an empty entry. A missing
     * or malformed field throws.
     */
    public IndexCtlEntry(Element e) {
        if (e == null) return;
        filen = Integer.parseInt(RunCtl.get_text(e, TTF2_INDEX_CTL_TAGS[2]));
        tfile = EventUtil.time_from_isodate(RunCtl.get_text(e, TTF2_INDEX_CTL_TAGS[3])) / 1000;
        tfirst = EventUtil.time_from_isodate(RunCtl.get_text(e, TTF2_INDEX_CTL_TAGS[4])) / 1000;
        tlast = EventUtil.time_from_isodate(RunCtl.get_text(e, TTF2_INDEX_CTL_TAGS[5])) / 1000;
        evfirst = Integer.parseInt(RunCtl.get_text(e, TTF2_INDEX_CTL_TAGS[6]));
        evlast = Integer.parseInt(RunCtl.get_text(e, TTF2_INDEX_CTL_TAGS[7]));
        events = Integer.parseInt(RunCtl.get_text(e, TTF2_INDEX_CTL_TAGS[8]));
        String[] counts = RunCtl.get_text(e, TTF2_INDEX_CTL_TAGS[9]).split("\\s+");
        for (int i = 0; i < eventst.length; i++) eventst[i] = Integer.parseInt(counts[i]);
    }

    public void set_filen(int filen) {
        this.filen = filen;
    }

    public void set_tfile(long tfile) {
        this.tfile = tfile;
    }

    public void set_tfirst(long tfirst) {
        this.tfirst = tfirst;
    }

    public void set_tlast(long tlast) {
        this.tlast = tlast;
    }

    public void set_evfirst(int evfirst) {
        this.evfirst = evfirst;
    }

    public void set_evlast(int evlast) {
        this.evlast = evlast;
    }

    public void set_eventst(int type, int count) {
        eventst[type] = count;
    }
}
