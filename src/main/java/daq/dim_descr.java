package daq;

import java.util.Vector;

/**
 * One dimension of a channel description, with its statistics.
 */
public class dim_descr {
    public int dim;
    public String dim_name;
    public String dim_desc;
    public String units;
    public int nstats;
    public Vector<stat_descr> stats;
}
