package daq;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads the tables of a RAW file. A RAW file is written by the DAQ; it starts with its tables,
 * all big-endian as DataOutputStream writes them:
 * <pre>
 * offset  bytes  field
 * 0       4      magic, the ASCII characters "TTF2"
 * 4       4      int nevent_types, the number of event index entries that follow
 * 8              nevent_types event index entries, one per event type present, each:
 *   +0    4      int event_type (0..31)
 *   +4    4      int event_number_first
 *   +8    4      int event_number_last
 *   +12   4      int event_time_first, seconds since 1970
 *   +16   4      int event_time_first, microseconds
 *   +20   4      int event_time_last, seconds since 1970
 *   +24   4      int event_time_last, microseconds
 *   +28   4      int n, the number of events of this type
 *   +32   8*n    long byte offset in the file of each event of this type
 * </pre>
 * The event data after the tables is not read here.
 */
public class ttf2_file_get_tables_2010 {
    static final int MAGIC = 0x54544632; // "TTF2"

    private int debug;
    private ttf2_event_index_table_2010 eit = null;

    /**
     * A non-zero debug prints the head of each event type as it is read.
     */
    public ttf2_file_get_tables_2010(int debug) {
        this.debug = debug;
    }

    /**
     * Reads the tables starting offset bytes into the file (0 for a RAW file on its own). Returns
     * 0, -5 when the file is missing or unreadable, -1 when it is not a RAW file, or -4 when it is
     * truncated or fails to read.
     */
    public int get_all_tables(String path, int offset) {
        File file = new File(path);
        if (!file.exists() || !file.canRead()) return -5;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            in.skipBytes(offset);
            if (in.readInt() != MAGIC) return -1;
            ttf2_event_index_table_2010 table = new ttf2_event_index_table_2010();
            table.nevent_types = in.readInt();
            table.event_index_entry = new ttf2_event_index_entry_2010[table.nevent_types];
            for (int i = 0; i < table.nevent_types; i++) {
                ttf2_event_index_entry_2010 ent = new ttf2_event_index_entry_2010();
                ent.head.event_type = in.readInt();
                ent.head.event_number_first = in.readInt();
                ent.head.event_number_last = in.readInt();
                ent.head.event_time_first = new ttf2_timeval_2010(in.readInt(), in.readInt());
                ent.head.event_time_last = new ttf2_timeval_2010(in.readInt(), in.readInt());
                ent.event_info = new long[in.readInt()];
                for (int j = 0; j < ent.event_info.length; j++) ent.event_info[j] = in.readLong();
                if (debug != 0) System.out.println(path + " event type " + ent.head.event_type
                        + ": events " + ent.head.event_number_first + ".." + ent.head.event_number_last
                        + ", " + ent.event_info.length + " in file");
                table.event_index_entry[i] = ent;
            }
            eit = table;
        } catch (IOException ex) {
            System.out.println("get_all_tables: " + path + ": " + ex);
            return -4;
        }
        return 0;
    }

    /**
     * The event index table of the last successful get_all_tables, or null before one.
     */
    public ttf2_event_index_table_2010 get_eit_table() {
        return eit;
    }
}
