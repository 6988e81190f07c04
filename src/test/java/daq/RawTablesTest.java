/*
 * Writes RAW files in a known layout and reads their event index table back through
 * ttf2_file_get_tables_2010. It checks every head field and the per-event offsets, then checks
 * that truncated, missing and non-RAW files are refused. write_raw is public static because
 * RunCatalogToolsTest builds its RAW inputs with it too.
 */
package daq;

import static org.junit.Assert.*;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests of reading a RAW file's event index table with ttf2_file_get_tables_2010.
 */
public class RawTablesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a RAW file in the layout of ttf2_file_get_tables_2010, one event type per row:
     * {event_type, event_number_first, event_number_last, time_first s, time_first us,
     * time_last s, time_last us, events}. The events' offsets are 0, 1000, 2000, ...
     */
    public static void write_raw(File file, int[]... rows) throws IOException {
        // Layout: the four-byte TTF2 tag, an int count of event types, then for each type eight
        // ints followed by one long offset per event. DataOutputStream writes all of them
        // big-endian.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("TTF2");
            out.writeInt(rows.length);
            for (int[] row : rows) {
                for (int v : row) out.writeInt(v);
                // row[7] is the event count, so the number of offsets written always matches it.
                for (int k = 0; k < row[7]; k++) out.writeLong(1000L * k);
            }
        }
    }

    @Test
    public void readsEventIndexTableOfTwoEventTypes() throws Exception {
        File f = tmp.newFile("daq_run1234_file7_2010-05-04T20:00:00.raw");
        write_raw(f, new int[] {0, 1001, 1040, 1273000001, 250000, 1273000299, 999999, 38},
                new int[] {3, 1010, 1030, 1273000100, 0, 1273000200, 1500, 2});
        ttf2_file_get_tables_2010 tables = new ttf2_file_get_tables_2010(0);
        // get_all_tables returns 0 on success.
        assertEquals(0, tables.get_all_tables(f.getPath(), 0));
        ttf2_event_index_table_2010 eit = tables.get_eit_table();
        assertEquals(2, eit.nevent_types);
        ttf2_event_index_entry_2010 a = eit.event_index_entry[0], b = eit.event_index_entry[1];
        assertEquals(0, a.head.event_type);
        assertEquals(1001, a.head.event_number_first);
        assertEquals(1040, a.head.event_number_last);
        // get_milli is sec * 1000 + usec / 1000. 250000 us adds 250 ms, and 999999 us truncates to
        // 999 ms.
        assertEquals(1273000001250L, a.head.event_time_first.get_milli());
        assertEquals(1273000299999L, a.head.event_time_last.get_milli());
        assertEquals(38, a.event_info.length);
        // Offsets are written as 1000 * k, so the 38th event's offset is 37000.
        assertEquals(37000, a.event_info[37]);
        assertEquals(3, b.head.event_type);
        assertEquals(1010, b.head.event_number_first);
        assertEquals(1030, b.head.event_number_last);
        assertEquals(1273000100000L, b.head.event_time_first.get_milli());
        // 1500 us truncates to 1 ms.
        assertEquals(1273000200001L, b.head.event_time_last.get_milli());
        assertEquals(2, b.event_info.length);
    }

    @Test
    public void refusesTruncatedMissingAndForeignFiles() throws Exception {
        File f = tmp.newFile("daq_run1_file1_2010-05-04T20:00:00.raw");
        write_raw(f, new int[] {0, 1, 10, 1273000001, 0, 1273000010, 0, 10},
                new int[] {1, 11, 12, 1273000011, 0, 1273000012, 0, 2});
        byte[] all = Files.readAllBytes(f.toPath());
        // cut inside the second type's event offsets, then inside the first type's head
        for (int len : new int[] {all.length - 1, 20}) {
            Files.write(f.toPath(), Arrays.copyOf(all, len));
            assertNotEquals(0, new ttf2_file_get_tables_2010(0).get_all_tables(f.getPath(), 0));
        }
        assertNotEquals(0, new ttf2_file_get_tables_2010(0)
                .get_all_tables(new File(tmp.getRoot(), "none.raw").getPath(), 0));
        // A text file with the .raw extension must still be refused.
        File text = tmp.newFile("notes.raw");
        Files.write(text.toPath(), "<?xml version=\"1.0\" ?>\n<RUNCATALOG/>\n".getBytes());
        assertNotEquals(0, new ttf2_file_get_tables_2010(0).get_all_tables(text.getPath(), 0));
    }
}
