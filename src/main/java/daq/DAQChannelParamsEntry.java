package daq;

/**
 * The parameters of one DAQ channel: its name, which of its sub-channels are enabled, the sample
 * window and the function that reduces a sub-channel, plus the last value of each function per
 * sub-channel.
 */
public class DAQChannelParamsEntry {
    public enum FuncType {ARRAY, MEAN, MAX, MIN, DIFF, RMS, COFM}

    public int devtype;
    public float first_sample;
    public float last_sample;
    public boolean scaled;
    public int step = 1;
    public int samples_mean = 1;
    /**
     * statistics[ch][func] is the value UpdateStatistics last recorded for that sub-channel and
     * function.
     */
    public double[][] statistics;
    private String channel;
    private boolean[] chans_on;
    private FuncType function = FuncType.ARRAY;

    public DAQChannelParamsEntry(String channel, int nchans) {
        this.channel = channel;
        chans_on = new boolean[nchans];
        statistics = new double[nchans][FuncType.values().length];
    }

    public String getChannel() {
        return channel;
    }

    /**
     * A sub-channel beyond the channel count is off, as a reply may carry more entries.
     */
    public boolean getChannelOn(int ch) {
        return ch < chans_on.length && chans_on[ch];
    }

    public void setChannelOn(int ch, boolean on) {
        chans_on[ch] = on;
    }

    public int getNChansOn() {
        int n = 0;
        for (boolean on : chans_on) if (on) n++;
        return n;
    }

    public FuncType get_function() {
        return function;
    }

    public void set_function(FuncType function) {
        this.function = function;
    }

    public static int get_function_as_int(FuncType func) {
        return func.ordinal();
    }

    public void UpdateStatistics(int ch, int func, double value) {
        statistics[ch][func] = value;
    }
}
