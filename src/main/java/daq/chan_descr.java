/*
 * Holds one channel description as plain public fields. The nbits and ndims counts are fields of
 * their own beside the bits and dims vectors, and nothing here keeps them equal to the vector
 * sizes.
 */
package daq;

import java.util.Vector;

/**
 * One channel of a channel-description document, with its bits and dimensions.
 */
public class chan_descr {
    public int stream;
    public int ev_type;
    public int count;
    public int dtype;
    public String prop_name;
    public String daq_name;
    public String prop_desc;
    public String units;
    public int max_size;
    public int nbits;
    public Vector<bit_descr> bits;
    public int ndims;
    public Vector<dim_descr> dims;
    public String sb_name;
    public boolean set_point;
    public int db_key;
    public String subsystem;
    public String responsible;
}
