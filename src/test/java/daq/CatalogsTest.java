/*
 * Tests the run catalog and index catalog classes through three paths: folding one run entry into
 * another, reading a run catalog file, and a round trip in which IndexCtl writes an index file
 * that RunCtlEntry.fill_idx_ctl reads back. The helpers run and file build entries field by field,
 * so every assertion compares against known values. Throughout, the readers and writers are
 * expected to return false on success and true on failure.
 */
package daq;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests of the run catalog (RunCtl, RunCtlEntry) and the index catalog (IndexCtl, IndexCtlEntry).
 */
public class CatalogsTest {

    /**
     * TemporaryFolder makes a fresh directory before each test and deletes it afterwards, so fixed
     * names such as runs.xml or none.xml never collide between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Sets only the four fields these tests check. A null idx models a run that has no index file.
     */
    static RunCtlEntry run(int run, long tstart, long tstop, String idx) {
        RunCtlEntry ent = new RunCtlEntry();
        ent.run = run;
        ent.tstart = tstart;
        ent.tstop = tstop;
        ent.idx_file = idx;
        return ent;
    }

    @Test
    public void mergeWithEntryFoldsOnlyTheSameRun() {
        RunCtlEntry ent = run(5, 100, 200, null);
        // Folding 50..150 into 100..200 keeps the earliest start and the latest stop, giving
        // 50..200. It also adopts the other entry's index path, because this entry has none.
        assertTrue(ent.merge_with_entry(run(5, 50, 150, "/idx/a.xml")));
        assertEquals(50, ent.tstart);
        assertEquals(200, ent.tstop);
        assertEquals("/idx/a.xml", ent.idx_file);
        // a path already held is kept, and a span inside this one changes nothing
        assertTrue(ent.merge_with_entry(run(5, 120, 300, "/idx/b.xml")));
        assertEquals("/idx/a.xml", ent.idx_file);
        assertEquals(50, ent.tstart);
        assertEquals(300, ent.tstop);
        // another run is refused and leaves the entry as it was
        assertFalse(ent.merge_with_entry(run(6, 0, 1000, "/idx/c.xml")));
        assertEquals(5, ent.run);
        assertEquals(50, ent.tstart);
        assertEquals(300, ent.tstop);
        assertEquals("/idx/a.xml", ent.idx_file);
    }

    @Test
    public void readsRunCatalogFile() throws Exception {
        File f = tmp.newFile("runs.xml");
        // Two runs, the second without an INDEXFILE element, which must read back as a null
        // idx_file.
        Files.write(f.toPath(), ("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>\n<RUNCATALOG>\n"
            + "<isodate>2010-05-04T21:00:00</isodate>\n"
            + "<RUN>\n<RUNNUMBER>1234</RUNNUMBER>\n<START>2010-05-04T20:00:00</START>\n"
            + "<STOP>2010-05-04T20:30:00</STOP>\n<INDEXFILE>/daq/idx/run1234.xml</INDEXFILE>\n</RUN>\n"
            + "<RUN>\n<RUNNUMBER>1235</RUNNUMBER>\n<START>2010-05-04T20:31:00</START>\n"
            + "<STOP>2010-05-04T20:40:05</STOP>\n</RUN>\n</RUNCATALOG>\n").getBytes("ISO-8859-1"));
        RunCtl ctl = new RunCtl();
        // read_from_file returns false when the read succeeds.
        assertFalse(ctl.read_from_file(f.getPath()));
        assertEquals(2, ctl.ents.size());
        RunCtlEntry a = ctl.ents.get(0), b = ctl.ents.get(1);
        assertEquals(1234, a.run);
        // tstart and tstop are in seconds, so they are multiplied by 1000 for create_isodate2,
        // which the test feeds milliseconds. Start and stop 30 minutes apart give 1800.
        assertEquals("2010-05-04T20:00:00", EventUtil.create_isodate2(a.tstart * 1000));
        assertEquals(1800, a.tstop - a.tstart);
        assertEquals("/daq/idx/run1234.xml", a.idx_file);
        assertEquals(1235, b.run);
        assertEquals("2010-05-04T20:40:05", EventUtil.create_isodate2(b.tstop * 1000));
        assertNull(b.idx_file);

        // A missing file and a START element that is not a time both give true, the failure
        // result.
        assertTrue(new RunCtl().read_from_file(new File(tmp.getRoot(), "none.xml").getPath()));
        File bad = tmp.newFile("bad.xml");
        Files.write(bad.toPath(), "<RUNCATALOG><RUN><START>x</START></RUN></RUNCATALOG>".getBytes());
        assertTrue(new RunCtl().read_from_file(bad.getPath()));
    }

    /**
     * Models one file of a run with a 300 s window: tfirst is one second after tfile and tlast 299
     * seconds after. events counts evlast - evfirst + 1, e.g. 1001..4000 gives 3000. It is split
     * as 2990 in eventst slot 0 and 10 in slot 31, so the array check covers both ends.
     */
    static IndexCtlEntry file(int filen, long t, int evfirst, int evlast) {
        IndexCtlEntry ent = new IndexCtlEntry(null);
        ent.set_filen(filen);
        ent.set_tfile(t);
        ent.set_tfirst(t + 1);
        ent.set_tlast(t + 299);
        ent.set_evfirst(evfirst);
        ent.set_evlast(evlast);
        ent.events = evlast - evfirst + 1;
        ent.set_eventst(0, ent.events - 10);
        ent.set_eventst(31, 10);
        return ent;
    }

    @Test
    public void fillIdxCtlReadsIndexFileWrittenByIndexCtl() throws Exception {
        IndexCtl ctl = new IndexCtl();
        ctl.ents.add(file(7, 1273000000L, 1001, 4000));
        ctl.ents.add(file(8, 1273000300L, 4001, 7000));
        File f = new File(tmp.getRoot(), "run1234.xml");
        // write_to_file also returns false on success; the written file must carry an isodate
        // element.
        assertFalse(ctl.write_to_file(f.getPath()));
        assertTrue(new String(Files.readAllBytes(f.toPath())).contains("<isodate>"));

        // Only the index path is set on this run; its times are zero.
        RunCtlEntry ent = run(1234, 0, 0, f.getPath());
        assertFalse(ent.fill_idx_ctl(0, 0, false));
        assertEquals(2, ent.idxctl.ents.size());
        // Every field of each entry, including the whole eventst array, must survive the write and
        // read unchanged.
        for (int i = 0; i < 2; i++) {
            IndexCtlEntry w = ctl.ents.get(i), r = ent.idxctl.ents.get(i);
            assertEquals(w.filen, r.filen);
            assertEquals(w.tfile, r.tfile);
            assertEquals(w.tfirst, r.tfirst);
            assertEquals(w.tlast, r.tlast);
            assertEquals(w.evfirst, r.evfirst);
            assertEquals(w.evlast, r.evlast);
            assertEquals(w.events, r.events);
            assertArrayEquals(w.eventst, r.eventst);
        }

        // A missing index file and a null path both report failure.
        assertTrue(run(1234, 0, 0, new File(tmp.getRoot(), "none.xml").getPath()).fill_idx_ctl(0, 0, false));
        assertTrue(run(1234, 0, 0, null).fill_idx_ctl(0, 0, false));
    }
}
