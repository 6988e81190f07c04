package daq;

/**
 * Head of one event type's entry in a RAW file's event index table.
 */
public class ttf2_event_index_entry_head_2010 {
    public int event_type;
    public int event_number_first;
    public int event_number_last;
    public ttf2_timeval_2010 event_time_first;
    public ttf2_timeval_2010 event_time_last;
}
