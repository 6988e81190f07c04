package daq;

/**
 * One bit of a channel description.
 */
public class bit_descr {
    public int bit;
    public String bit_name;
    public String bit_desc;
}
