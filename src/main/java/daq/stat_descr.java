package daq;

/**
 * One statistic value of a dimension.
 */
public class stat_descr {
    public int stat;
    public String stat_name;
    public String stat_desc;
    public String units;
}
