package daq;

/**
 * The text the data items give of their statistics and samples.
 */
public class DAQGetDataString {

    /**
     * One line per record: its index, its mask in hex and its 32 values.
     */
    public static String GetStatsString(ttf2_spect_statistics_2010[] stats) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < stats.length; i++) {
            out.append("\nstatistics ").append(i);
            out.append(" mask:0x").append(Integer.toHexString(stats[i].mask));
            for (float v : stats[i].val) out.append(' ').append(v);
        }
        return out.toString();
    }

    /**
     * ndata samples from dstart, every stepdata-th, dataline of them to a line, stopping at the end
     * of data. type names the kind of block; every kind is laid out alike.
     */
    public static String GetDataString(int type, float[] data, int dstart, int ndata, int stepdata,
            int dataline) {
        StringBuilder out = new StringBuilder();
        for (int n = 0, j = dstart; n < ndata && j < data.length; n++, j += stepdata) {
            out.append(n % dataline == 0 ? '\n' : ' ').append(data[j]);
        }
        return out.toString();
    }
}
