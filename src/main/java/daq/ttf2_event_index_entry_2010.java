package daq;

/**
 * One event type's entry in a RAW file's event index table: its head, and the byte offset in the
 * file of each event of that type.
 */
public class ttf2_event_index_entry_2010 {
    public ttf2_event_index_entry_head_2010 head = new ttf2_event_index_entry_head_2010();
    public long[] event_info;
}
