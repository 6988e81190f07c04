package daq;

/**
 * A data item that describes itself as text: dstart, ndata, stepdata and dataline pick the samples
 * and how many go on a line; indx is the item's place in its event.
 */
public interface DAQItemExposeItself {
    String GetDescription(int dstart, int ndata, int stepdata, int dataline, int indx);

    String GetDescriptionNoData(int indx);

    String GetOnlyData(int dstart, int ndata, int stepdata, int dataline, int indx);
}
