package daq;

/**
 * A RAW file's event index table: one entry per event type present.
 */
public class ttf2_event_index_table_2010 {
    public int nevent_types;
    public ttf2_event_index_entry_2010[] event_index_entry;
}
