/*
 * Starts the real main window through RunCatalogTools.main and drives it as a user would: clicking
 * buttons, filling file choosers and closing warn_diag dialogs. It then checks the catalogs, tab
 * titles and tables that result. Clicks are queued on the event thread, because a button may open
 * a modal chooser or dialog that blocks until it is closed. waitFor then polls on the event thread
 * until that window or result appears. Each test gets a new window in open and disposes of it in
 * close.
 */
package daq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The main window as its main builds it, driven through its buttons, choosers and dialogs.
 */
public class RunCatalogToolsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    RunCatalogTools win;
    JTabbedPane tabs;

    @Before
    public void open() throws Exception {
        // Frames existing before main are recorded, so that only the newly opened window is picked
        // even if earlier tests left frames behind.
        List<Frame> before = Arrays.asList(Frame.getFrames());
        RunCatalogTools.main(new String[0]);
        win = waitFor(() -> {
            for (Frame f : Frame.getFrames())
                if (f instanceof RunCatalogTools && f.isShowing() && !before.contains(f)) return (RunCatalogTools) f;
            return null;
        });
        // find searches depth first, so this is the first tabbed pane in component order.
        tabs = find(win, JTabbedPane.class, null);
    }

    @After
    public void close() throws Exception {
        // Disposing on the event thread keeps Swing calls off the test thread.
        SwingUtilities.invokeAndWait(() -> win.dispose());
    }

    /**
     * Calls what on the event thread up to 200 times, 50 ms apart, which is about 10 s in all.
     * Both null and Boolean.FALSE mean not ready yet, so the same method awaits a component lookup
     * or a boolean condition. An exception from what fails the invokeAndWait.
     */
    static <T> T waitFor(Callable<T> what) throws Exception {
        for (int i = 0; i < 200; i++) {
            // A one-element array carries the result out of the lambda, since the lambda cannot
            // assign a local.
            T[] out = (T[]) new Object[1];
            SwingUtilities.invokeAndWait(() -> {
                try {
                    out[0] = what.call();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            if (out[0] != null && !Boolean.FALSE.equals(out[0])) return out[0];
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** The first component of type cls below c whose text (button or label) is text, any when null. */
    static <T extends Component> T find(Component c, Class<T> cls, String text) {
        if (cls.isInstance(c) && (text == null
                || c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())
                || c instanceof JLabel && text.equals(((JLabel) c).getText())))
            return cls.cast(c);
        // Children are searched in order, and the first match found below any child ends the
        // search.
        if (c instanceof Container)
            for (Component k : ((Container) c).getComponents()) {
                T t = find(k, cls, text);
                if (t != null) return t;
            }
        return null;
    }

    static void click(Component in, String text) {
        AbstractButton b = find(in, AbstractButton.class, text);
        // invokeLater rather than invokeAndWait, because the click may open a modal chooser or
        // dialog. Waiting for it would block the test thread that has to close it.
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Waits for a warn_diag, closes it with its OK button and returns its message. */
    static String closeWarning() throws Exception {
        warn_diag d = waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof warn_diag && w.isShowing()) return (warn_diag) w;
            return null;
        });
        // The first label is the message, which warn_diag wraps in HTML, so callers check it with
        // contains.
        String text = find(d, JLabel.class, null).getText();
        // Waiting for this click is harmless, because OK disposes the dialog.
        SwingUtilities.invokeAndWait(() -> find(d, AbstractButton.class, "OK").doClick());
        return text;
    }

    /** Waits for a file chooser to show, selects files in it and approves. */
    static void choose(File... files) throws Exception {
        JFileChooser fc = waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && find(w, JFileChooser.class, null) != null) return find(w, JFileChooser.class, null);
            return null;
        });
        SwingUtilities.invokeAndWait(() -> {
            // A multi-selection chooser takes all the files; any other takes only the first.
            if (fc.isMultiSelectionEnabled()) fc.setSelectedFiles(files);
            else fc.setSelectedFile(files[0]);
            fc.approveSelection();
        });
    }

    String selectedTab() throws Exception {
        // The selected tab is read through waitFor because the queued click that switches it may
        // not have run yet.
        return waitFor(() -> tabs.getTitleAt(tabs.getSelectedIndex()));
    }

    @Test
    public void opensWithTabsAndButtonsAndExitCloses() throws Exception {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTitleAt(i));
        assertEquals(Arrays.asList("Run Catalog 1", "Run Catalog 2", "Run Catalog (merged)", "DCCP Catalog",
                "Index File"), titles);
        assertTrue(find(win, JLabel.class, null).getText().endsWith("Run/DCCP Catalog Tools"));
        for (String b : new String[] {"Merge Run Catalogs...", "Read index file for selected run",
            "Set  a list of RAW files ...", "Add index file entries ", "Exit"})
            assertTrue(b, find(win, AbstractButton.class, b) != null);
        click(win, "Exit");
        // Exit must dispose the window; the wait ends once it is no longer displayable.
        waitFor(() -> !win.isDisplayable());
    }

    /** A run catalog file of two runs, 100 s each, starting at start. */
    File catalog(String name, int run, long start, String idx) throws Exception {
        File f = tmp.newFile(name);
        String runs = "";
        // Run r starts at start + 100 * (r - run) seconds and stops 100 s later. Times are
        // multiplied by 1000 for create_isodate2.
        for (int r = run; r < run + 2; r++)
            runs += "<RUN><RUNNUMBER>" + r + "</RUNNUMBER><START>" + EventUtil.create_isodate2((start + 100 * (r - run)) * 1000)
                    + "</START><STOP>" + EventUtil.create_isodate2((start + 100 * (r - run + 1)) * 1000) + "</STOP>"
                    + (idx == null ? "" : "<INDEXFILE>" + idx + "</INDEXFILE>") + "</RUN>";
        Files.write(f.toPath(), ("<RUNCATALOG>" + runs + "</RUNCATALOG>").getBytes());
        return f;
    }

    @Test
    public void mergeRunCatalogs() throws Exception {
        click(win, "Merge Run Catalogs...");
        // Merging before any catalog is read gives a warning instead of a merge.
        assertTrue(closeWarning().contains("fill in the first Run catalog"));
        // runs 1, 2 and runs 2, 3: run 2 is merged and widened
        click(win.ctl1, "Read run catalog file ...");
        choose(catalog("c1.xml", 1, 1000, null));
        click(win.ctl2, "Read run catalog file ...");
        choose(catalog("c2.xml", 2, 1050, "/idx/run2.xml"));
        click(win, "Merge Run Catalogs...");
        assertEquals("Run Catalog (merged)", selectedTab());
        RunCtl res = win.ctlres.GetRunCatalog();
        assertEquals(3, res.ents.size());
        assertEquals(2, res.ents.get(1).run);
        // Run 2 spans 1100..1200 in c1 and 1050..1150 in c2, so the merged entry spans 1050..1200.
        // It takes c2's index path, since c1 has none.
        assertEquals(1050, res.ents.get(1).tstart);
        assertEquals(1200, res.ents.get(1).tstop);
        assertEquals("/idx/run2.xml", res.ents.get(1).idx_file);
        assertEquals(3, res.ents.get(2).run);
        // The merged table shows one row per run.
        assertEquals(3, find(win.ctlres, JTable.class, null).getRowCount());
    }

    @Test
    public void readIndexFileForSelectedRun() throws Exception {
        click(win, "Read index file for selected run");
        assertTrue(closeWarning().contains("fill in the first Run catalog"));
        IndexCtl idx = new IndexCtl();
        idx.ents.add(CatalogsTest.file(7, 1273000000L, 1001, 4000));
        idx.ents.add(CatalogsTest.file(8, 1273000300L, 4001, 7000));
        File idxf = new File(tmp.getRoot(), "idx.xml");
        assertFalse(idx.write_to_file(idxf.getPath()));
        click(win.ctl1, "Read run catalog file ...");
        choose(catalog("c1.xml", 1, 1000, idxf.getPath()));
        // Waits until the first catalog is loaded, so the next click finds it.
        waitFor(() -> win.ctl1.GetRunCatalog());
        click(win, "Read index file for selected run");
        // With a catalog loaded but no row selected, the warning asks for a run.
        assertTrue(closeWarning().contains("select a run"));
        JTable runs = find(win.ctl1, JTable.class, null);
        SwingUtilities.invokeAndWait(() -> runs.setRowSelectionInterval(0, 0));
        click(win, "Read index file for selected run");
        assertEquals("Index File", selectedTab());
        JTable rows = find(win.ictl, JTable.class, null);
        assertEquals(2, rows.getRowCount());
        // 4001 is the evfirst of the second entry written to the index file above.
        assertEquals(4001, rows.getValueAt(1, 4));
    }

    @Test
    public void rawFilesGiveIndexEntries() throws Exception {
        File dir = tmp.newFolder("raw");
        File f1 = new File(dir, "daq_run12_file1_2010-05-04T20:00:00.raw");
        File f2 = new File(dir, "daq_run12_file2_2010-05-04T20:05:00.raw");
        RawTablesTest.write_raw(f1, new int[] {0, 5, 7, 1273000001, 0, 1273000003, 0, 3},
                new int[] {2, 6, 6, 1273000002, 0, 1273000002, 0, 1});
        RawTablesTest.write_raw(f2, new int[] {0, 8, 9, 1273000301, 0, 1273000302, 0, 2});
        click(win, "Set  a list of RAW files ...");
        choose(f1, f2);
        assertEquals("Selected RAW files", selectedTab());
        // property_list holds the absolute paths in selection order.
        assertEquals(Arrays.asList(f1.getAbsolutePath(), f2.getAbsolutePath()), win.filelistpanel.property_list);
        // The tree is filled after the choice is handled, so its row count is awaited.
        assertEquals(3, (int) waitFor(() -> win.filetree.getRowCount()));

        click(win, "Add index file entries ");
        assertEquals("Index File", selectedTab());
        // Two RAW files give two index entries.
        assertEquals(2, find(win.ictl, JTable.class, null).getRowCount());
        File idxf = new File(tmp.getRoot(), "written.xml");
        click(win.ictl, "Write index file ...");
        choose(idxf);
        // The written file is read only once it has content.
        waitFor(() -> idxf.length() > 0);
        RunCtlEntry run = new RunCtlEntry();
        run.idx_file = idxf.getPath();
        assertFalse(run.fill_idx_ctl(0, 0, false));
        IndexCtlEntry e = run.idxctl.ents.get(0);
        assertEquals(2, run.idxctl.ents.size());
        assertEquals(1, e.filen);
        // tfile comes from the time in the file name, divided by 1000 to get seconds, while tfirst
        // and tlast come from the file's event index table.
        assertEquals(EventUtil.time_from_isodate("2010-05-04T20:00:00") / 1000, e.tfile);
        assertEquals(1273000001, e.tfirst);
        assertEquals(1273000003, e.tlast);
        assertEquals(5, e.evfirst);
        assertEquals(7, e.evlast);
        // events adds the counts of all event types, 3 of type 0 and 1 of type 2. eventst[2] holds
        // the single event of type 2.
        assertEquals(4, e.events);
        assertEquals(1, e.eventst[2]);
        assertEquals(2, run.idxctl.ents.get(1).filen);

        // A name without the run part fails to parse; after the warning the table still has two
        // rows.
        File bad = new File(dir, "daq_file3_2010-05-04T20:10:00.raw");
        RawTablesTest.write_raw(bad, new int[] {0, 10, 10, 1273000601, 0, 1273000601, 0, 1});
        click(win, "Set  a list of RAW files ...");
        choose(bad);
        click(win, "Add index file entries ");
        assertTrue(closeWarning().contains("Failed to parse file name"));
        assertEquals(2, find(win.ictl, JTable.class, null).getRowCount());

        // Only the file name is parsed, and a non-numeric part gives a warning, not an abort.
        File old = tmp.newFolder("old_runs");
        File badnum = new File(old, "daq_run13_filex_2010-05-04T20:15:00.raw");
        File good = new File(old, "daq_run13_file4_2010-05-04T20:20:00.raw");
        RawTablesTest.write_raw(badnum, new int[] {0, 11, 11, 1273000901, 0, 1273000901, 0, 1});
        RawTablesTest.write_raw(good, new int[] {0, 12, 12, 1273001201, 0, 1273001201, 0, 1});
        click(win, "Set  a list of RAW files ...");
        choose(badnum, good);
        click(win, "Add index file entries ");
        assertTrue(closeWarning().contains("Failed to parse file name"));
        // The valid file in the same choice is still added, giving a third row.
        waitFor(() -> find(win.ictl, JTable.class, null).getRowCount() == 3);
    }
}
