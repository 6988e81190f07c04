// Stand-in for the control-system client library ttf.doocs.clnt, which no registry serves: the
// data of one call, with one entry per channel, an error state and key/value pairs.
package ttf.doocs.clnt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EqData {
    public static final int DATA_USTR = 103;
    public static final int DATA_TS_SPECTRUM = 1013;
    public static final int DATA_TS_GSPECTRUM = 1015;

    /** One channel: a USTR value, or a spectrum whose samples run group after group. */
    private static class Entry {
        dUSTR ustr;
        float start, inc, group_inc;
        int groups = 1, status, sts_mask;
        long time;
        float[] data = new float[0];
        float[] stats = new float[0];
    }

    private int type;
    private int error;
    private String message = "";
    private List<Entry> entries = new ArrayList<Entry>();
    private Map<String, String> keys = new LinkedHashMap<String, String>();

    /** Empties the data and clears the error. */
    public void init() {
        type = 0;
        error = 0;
        message = "";
        entries = new ArrayList<Entry>();
        keys = new LinkedHashMap<String, String>();
    }

    public int type() {
        return type;
    }

    /** The number of channel entries. */
    public int array_length() {
        return entries.size();
    }

    public int error() {
        return error;
    }

    /** The error text, or the key/value pairs when there is no error. */
    public String get_string() {
        return error != 0 ? message : keys.toString();
    }

    int set_error(int code, String text) {
        error = code;
        message = text;
        return code;
    }

    void copy_from(EqData other) {
        type = other.type;
        error = other.error;
        message = other.message;
        entries = new ArrayList<Entry>(other.entries);
        keys = new LinkedHashMap<String, String>(other.keys);
    }

    private Entry entry(int ch) {
        while (entries.size() <= ch) entries.add(new Entry());
        return entries.get(ch);
    }

    /** A new entry for ch, so that copies made earlier keep the old one. */
    private Entry new_entry(int ch) {
        entry(ch);
        Entry e = new Entry();
        entries.set(ch, e);
        return e;
    }

    public void set_ustr(int ch, float f1, String str) {
        type = DATA_USTR;
        Entry e = new_entry(ch);
        e.ustr = new dUSTR();
        e.ustr.f1_data = f1;
        e.ustr.str_data = str;
    }

    public dUSTR get_ustr(int ch) {
        return entry(ch).ustr;
    }

    /** Sample k of a spectrum lies at start + k*inc. */
    public void set_ts_spectrum(int ch, float start, float inc, int status, long time, float[] data) {
        set_ts_gspectrum(ch, start, inc, 1, 0, status, time, 0, new float[0], data);
        type = DATA_TS_SPECTRUM;
    }

    /**
     * data holds groups groups of equal size one after another; group g starts at
     * start + g*group_inc, and stats holds up to 32 statistics values.
     */
    public void set_ts_gspectrum(int ch, float start, float inc, int groups, float group_inc, int status,
            long time, int sts_mask, float[] stats, float[] data) {
        type = DATA_TS_GSPECTRUM;
        Entry e = new_entry(ch);
        e.start = start;
        e.inc = inc;
        e.groups = groups;
        e.group_inc = group_inc;
        e.status = status;
        e.time = time;
        e.sts_mask = sts_mask;
        e.stats = stats.clone();
        e.data = data.clone();
    }

    /** Fills i[1] with the sample count, f with start and step, s[0] and t[0]; returns 0. */
    public int get_ts_spectrum(Object unused1, int[] i, float[] f, int[] s, time_t[] t, Object unused2, int ch) {
        Entry e = entry(ch);
        i[1] = e.data.length;
        f[0] = e.start;
        f[1] = e.inc;
        s[0] = e.status;
        t[0].value = e.time;
        return 0;
    }

    /** Sample idx, or NaN outside the spectrum. */
    public float get_ts_spectrum(int ch, int idx) {
        Entry e = entry(ch);
        return idx >= 0 && idx < e.data.length ? e.data[idx] : Float.NaN;
    }

    /** As get_ts_spectrum, plus the groups, the group increment and the statistics. */
    public int get_ts_gspectrum(Object unused1, int[] i, float[] f, int[] grp, float[] grp_inc, int[] s,
            time_t[] t, int[] sts_mask, float[] stats, Object unused2, int ch) {
        Entry e = entry(ch);
        get_ts_spectrum(null, i, f, s, t, null, ch);
        grp[0] = e.groups;
        grp_inc[0] = e.group_inc;
        sts_mask[0] = e.sts_mask;
        Arrays.fill(stats, 0);
        System.arraycopy(e.stats, 0, stats, 0, Math.min(e.stats.length, stats.length));
        return 0;
    }

    public float get_ts_gspectrum(int ch, int idx) {
        return get_ts_spectrum(ch, idx);
    }

    /**
     * Sample at x = start + idx*inc: NaN when x falls in the gap after a group's last sample and
     * before the next group's start.
     */
    public float get_ts_gspectrum_with_gap(int ch, int idx) {
        Entry e = entry(ch);
        if (e.groups <= 1 || e.inc == 0) return get_ts_spectrum(ch, idx);
        int size = e.data.length / e.groups;
        double x = (double) idx * e.inc;
        int g = (int) Math.floor(x / e.group_inc);
        int k = (int) Math.round((x - g * (double) e.group_inc) / e.inc);
        if (g >= e.groups || k >= size) return Float.NaN;
        return e.data[g * size + k];
    }

    /** A null value removes the key. */
    public void set_val(String key, String value) {
        if (value == null) keys.remove(key);
        else keys.put(key, value);
    }

    public String get_val(String key) {
        return keys.get(key);
    }

    /** The keys in the order they were set, or null when there are none. */
    public List<String> get_keys() {
        return keys.isEmpty() ? null : new ArrayList<String>(keys.keySet());
    }

    public void clear_keys() {
        keys.clear();
    }

    public void add_from(EqData other) {
        keys.putAll(other.keys);
    }
}
