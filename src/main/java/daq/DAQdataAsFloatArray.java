package daq;

/**
 * The enabled channels of one reply, in channel order: the samples, the start and increment of
 * each spectrum, the statistics of grouped spectra and the names of USTR channels.
 */
public class DAQdataAsFloatArray {
    public float[][] data;
    public float[][] params;
    public ttf2_spect_statistics_2010[] statistics;
    public String[] names;
}
