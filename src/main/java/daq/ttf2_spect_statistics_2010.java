package daq;

/**
 * The statistics record of one spectrum channel: a mask and 32 values.
 */
public class ttf2_spect_statistics_2010 {
    public int mask;
    public float[] val = new float[32];
    /**
     * The mask int and 32 floats.
     */
    static final int my_size = 4 + 32 * 4;

    public static int get_size() {
        return my_size;
    }

    public void print() {
        System.out.print(" mask:0x" + Integer.toHexString(mask));
        for (float v : val) System.out.print(" " + v);
        System.out.println();
    }
}
