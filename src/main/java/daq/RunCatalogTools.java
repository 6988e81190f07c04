/*
 * Swing window that holds five tabs: two run catalogs that act as inputs, a merged run catalog, a
 * DCCP catalog and an index-file view. The bottom buttons drive the work. Merge combines the
 * entries of the first two run-catalog panels into the third. Read index loads the index of the
 * run selected in the first catalog into the index tab. Set list picks .raw files into a tab that
 * is created on first use. Add entries reads tables from each listed file, parses its name and
 * appends one index entry per file. The field filelistpanel stays null until a file selection is
 * approved, so adding entries must come after a selection.
 */
package daq;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.ToolTipManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Main frame; main builds one instance on the event dispatch thread, and all handlers below run on
 * that thread.
 */
public class RunCatalogTools extends javax.swing.JFrame {

    /**
     * First and second inputs to the merge; the first also supplies the selected run for reading
     * an index file.
     */
    RunCatalogPanel ctl1;
    RunCatalogPanel ctl2;
    /**
     * Receives the merged catalog; it is overwritten on each merge.
     */
    RunCatalogPanel ctlres;

    /**
     * Only placed in its tab here; no handler in this class reads or fills it.
     */
    DccpCatalogPanel dctl;
    /**
     * Target of both index actions: the whole index of a selected run, or entries appended one per
     * RAW file.
     */
    IndexCatalogPanel ictl;

    /**
     * Null until the first non-empty approved selection; after that, later selections append their
     * paths to the same tree.
     */
    public DAQFilesView filetree = null;
    /**
     * Null until the first approved selection, then added as a tab once and cleared on each later
     * approval.
     */
    public DAQListPanel filelistpanel = null;
    private DAQFileFilter fileFilterraw;
    /**
     * Rebuilt with fresh settings each time the add-files button fires.
     */
    JFileChooser files = null;
    /**
     * First file of the last non-empty selection, used as the chooser's start; JFileChooser opens
     * a non-directory's parent folder.
     */
    File rawfiledir = null;

    /**
     * Creates new form RunCatalogTools
     */
    public RunCatalogTools() {
        // Must come first: the scroll panes used below are created in initComponents and are null
        // before it runs.
        initComponents();
        ctl1 = new RunCatalogPanel();
        ctl2 = new RunCatalogPanel();
        ctlres = new RunCatalogPanel();
        dctl = new DccpCatalogPanel();
        ictl = new IndexCatalogPanel();

        // Each catalog panel becomes the scrolled view inside its own tab.
        scrol1.setViewportView(ctl1);
        scrol2.setViewportView(ctl2);
        scrol3.setViewportView(ctlres);
        scrol4.setViewportView(dctl);
        scrol5.setViewportView(ictl);
        scrol1.validate();
        scrol2.validate();
        scrol3.validate();
        scrol4.validate();
        scrol5.validate();

        // Limits the RAW-file chooser to names ending in ".raw".
        fileFilterraw = new DAQFileFilter(".raw");
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Integer arithmetic: a 1920x1080 screen gives 1920*8/9 = 1706, plus 20 = 1726 wide, and
        // 1080*3/4 = 810 high. This replaces the size that pack chose in initComponents.
        int maxX = screenSize.width * 8 / 9 + 20;
        int maxY = screenSize.height * 3 / 4;
        this.setSize(maxX, maxY);

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        Buttons = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        merge = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        addfromfiles = new javax.swing.JButton();
        addindexenrt = new javax.swing.JButton();
        allpans = new javax.swing.JTabbedPane();
        rctl1p = new javax.swing.JPanel();
        scrol1 = new javax.swing.JScrollPane();
        rctl2p = new javax.swing.JPanel();
        scrol2 = new javax.swing.JScrollPane();
        rctlresp = new javax.swing.JPanel();
        scrol3 = new javax.swing.JScrollPane();
        dccpctl = new javax.swing.JPanel();
        scrol4 = new javax.swing.JScrollPane();
        indexctl = new javax.swing.JPanel();
        scrol5 = new javax.swing.JScrollPane();

        // Closing the window ends the application, whereas the Exit button only disposes the
        // frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        jLabel1.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        jLabel1.setForeground(java.awt.Color.blue);
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("FLASH Run/DCCP Catalog Tools");
        getContentPane().add(jLabel1, java.awt.BorderLayout.NORTH);

        Buttons.setLayout(new java.awt.BorderLayout());

        jPanel3.setLayout(new java.awt.BorderLayout());

        jButton1.setText("Exit");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton1, java.awt.BorderLayout.CENTER);

        Buttons.add(jPanel3, java.awt.BorderLayout.EAST);

        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setLayout(new java.awt.BorderLayout());
        jPanel2.add(jPanel4, java.awt.BorderLayout.WEST);

        // One row of four equal cells, one for each action button added below.
        jPanel5.setLayout(new java.awt.GridLayout(1, 4));

        merge.setText("Merge Run Catalogs...");
        merge.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mergeActionPerformed(evt);
            }
        });
        jPanel5.add(merge);

        jButton2.setText("Read index file for selected run");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jPanel5.add(jButton2);

        addfromfiles.setText("Set  a list of RAW files ...");
        addfromfiles.setToolTipText("Select RAW files to update index file");
        addfromfiles.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addfromfilesActionPerformed(evt);
            }
        });
        jPanel5.add(addfromfiles);
        addfromfiles.getAccessibleContext().setAccessibleName("Set a list of RAW  files ...");

        addindexenrt.setText("Add index file entries ");
        addindexenrt.setToolTipText("Extract information from the list of RAW files to update index file");
        addindexenrt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addindexenrtActionPerformed(evt);
            }
        });
        jPanel5.add(addindexenrt);

        jPanel2.add(jPanel5, java.awt.BorderLayout.CENTER);

        Buttons.add(jPanel2, java.awt.BorderLayout.CENTER);

        getContentPane().add(Buttons, java.awt.BorderLayout.SOUTH);

        // Keeps the tab area from collapsing below 600x300 when the layout shrinks.
        allpans.setMinimumSize(new java.awt.Dimension(600, 300));

        rctl1p.setLayout(new java.awt.BorderLayout());
        rctl1p.add(scrol1, java.awt.BorderLayout.CENTER);

        // Tab order: both input catalogs, merged, DCCP, index, and later the selected-files tab
        // appended at the end.
        allpans.addTab("Run Catalog 1", rctl1p);

        rctl2p.setLayout(new java.awt.BorderLayout());
        rctl2p.add(scrol2, java.awt.BorderLayout.CENTER);

        allpans.addTab("Run Catalog 2", rctl2p);

        rctlresp.setLayout(new java.awt.BorderLayout());
        rctlresp.add(scrol3, java.awt.BorderLayout.CENTER);

        allpans.addTab("Run Catalog (merged)", rctlresp);

        dccpctl.setLayout(new java.awt.BorderLayout());
        dccpctl.add(scrol4, java.awt.BorderLayout.CENTER);

        allpans.addTab("DCCP Catalog", dccpctl);

        indexctl.setLayout(new java.awt.BorderLayout());
        indexctl.add(scrol5, java.awt.BorderLayout.CENTER);

        allpans.addTab("Index File", indexctl);

        getContentPane().add(allpans, java.awt.BorderLayout.CENTER);
        allpans.getAccessibleContext().setAccessibleName("DCCP Catalog");

        // Sizes the frame to the preferred sizes; the constructor then sets its own size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Exit button handler: disposes this frame without the process exit that closing the window
     * causes.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        dispose();
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Both catalogs must be non-empty. The result starts as a new Vector holding the first
     * catalog's entry objects themselves, not copies. Any change merge_with_entry makes to an
     * entry is therefore also seen through catalog 1.
     */
    private void mergeActionPerformed(java.awt.event.ActionEvent evt) {
        RunCtl rct1 = ctl1.GetRunCatalog();
        RunCtl rct2 = ctl2.GetRunCatalog();
        if (rct1 == null || rct1.ents == null || rct1.ents.size() == 0) {
            new warn_diag(null, true, new String("Please, fill in the first Run catalog"), 1);
            return;
        }
        if (rct2 == null || rct2.ents == null || rct2.ents.size() == 0) {
            new warn_diag(null, true, new String("Please, fill in the second Run catalog"), 1);
            return;
        }
        RunCtl newrct1 = new RunCtl();
        newrct1.ents = new Vector<RunCtlEntry>();
        int i, j;
        for (i = 0; i < rct1.ents.size(); i++) {
            newrct1.ents.add(rct1.ents.get(i));
        }
        boolean merged = false;
        // Each second-catalog entry is offered to the original entries in order, and the first
        // that reports true absorbs it. Only indexes below rct1's size are tried, so entries
        // appended from catalog 2 never absorb later ones. Example: catalog 1 = A,B and catalog 2
        // = C,D; if C merges into B and D matches nothing, the result is A,B,D.
        for (j = 0; j < rct2.ents.size(); j++) {
            merged = false;
            for (i = 0; i < rct1.ents.size(); i++) {
                merged = newrct1.ents.get(i).merge_with_entry(rct2.ents.get(j));
                if (merged) {
                    break;
                }
            }
            if (merged == false) {
                newrct1.ents.add(rct2.ents.get(j));
            }
        }
        // Shows the merged catalog and brings its tab to the front.
        ctlres.SetRunCatalog(newrct1);
        allpans.setSelectedComponent(rctlresp);
    }

    /**
     * Needs a loaded first catalog and a selected run in it; the index is read through that entry.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
        RunCtl rct1 = ctl1.GetRunCatalog();
        if (rct1 == null || rct1.ents == null || rct1.ents.size() == 0) {
            new warn_diag(null, true, new String("Please, fill in the first Run catalog"), 1);
            return;
        }
        RunCtlEntry entry = ctl1.get_selected_enrty();
        if (entry == null) {
            new warn_diag(null, true, new String("Please, select a run in the  Run catalog"), 1);
            return;
        }
        // A true return means failure, which is only reported; on success the entry's idxctl is
        // shown in the index tab.
        if (entry.fill_idx_ctl(0, 0, false)) {
            new warn_diag(null, true, new String("Failed to read the index file for selected Run"), 1);
        } else {
            ictl.SetIndexCatalog(entry.idxctl);
            allpans.setSelectedComponent(indexctl);
        }
    }

    /**
     * Handles the "Set a list of RAW files" button: lets the user pick files, lists them in a tab,
     * and feeds them to the file tree.
     */
    private void addfromfilesActionPerformed(ActionEvent evt) {
// Called when the user presses the add file button.
        if (evt.getSource() == addfromfiles) {
            // fire up the file dialog window
            files = new JFileChooser();
            // Several files can be chosen at once, and hidden files stay visible in the dialog.
            files.setMultiSelectionEnabled(true);
            files.setDialogTitle("Select FLASH DAQ data files ");
            files.setToolTipText("Select FLASH DAQ data files");
            files.setApproveButtonText("Get");
            files.setFileFilter(fileFilterraw);
            files.setFileHidingEnabled(false);
            if (rawfiledir != null) {
                files.setCurrentDirectory(rawfiledir);
            }
        }
        // Modal; execution waits here until the dialog closes, and cancelling leaves everything
        // unchanged.
        int returnVal = files.showOpenDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File[] file = files.getSelectedFiles();
            // The list tab is created once and reused; each approval replaces the old list rather
            // than appending to it.
            if (filelistpanel == null) {
                filelistpanel = new DAQListPanel(this, allpans);
                allpans.add("Selected RAW files", filelistpanel);
            } else {
                filelistpanel.clearPanel();
            }
            // An empty approved selection still leaves the list cleared and shows its tab.
            if (file == null || file.length == 0) {
                //no need to read empty list
                allpans.setSelectedComponent(filelistpanel);
                return;
            }
            rawfiledir = file[0];
            // get the selected files and place them in the list
            Vector<String> llfiles = new Vector<String>();
            // Every path goes both into the visible list and into llfiles for the file tree.
            for (int k = 0; k < file.length; k++) {
                llfiles.add(file[k].getAbsolutePath());
                filelistpanel.add_item(file[k].getAbsolutePath(), 0);

            }
            if (llfiles != null && llfiles.size() > 0) {
                if (filetree == null) {

                    // The first tree is built from this selection and attached to the current
                    // chooser.
                    filetree = new DAQFilesView(null, "DAQ data files", llfiles);
                    files.add(filetree);
                    files.validate();
                    // The tooltip delay is set on the shared ToolTipManager, so it applies to
                    // every component in the process.
                    ToolTipManager.sharedInstance().setInitialDelay(500);
                    ToolTipManager.sharedInstance().registerComponent(filetree);

                } else {
                    // A true return means failure; it is only printed, and the list tab is still
                    // shown.
                    if (filetree.add_files(llfiles)) {
                        System.out.println("Failed to add files");
                    }
                }
            }
            allpans.setSelectedComponent(filelistpanel);
        }
    }

    /**
     * Builds one index entry per listed RAW file. A file whose tables or name cannot be read is
     * skipped with a warning, and the loop goes on with the next file.
     */
    private void addindexenrtActionPerformed(ActionEvent evt) {
        if (filelistpanel == null || filelistpanel.property_list.size() == 0) {
            new warn_diag(null, true, new String("Please, select a list of RAW files first"), 1);
            return;
        }

        int kk, mm;
        for (kk = 0; kk < filelistpanel.property_list.size(); kk++) {
            // A new table reader is made for each file; a nonzero return from get_all_tables means
            // the read failed.
            ttf2_file_get_tables_2010 tables = new ttf2_file_get_tables_2010(0);
            if (tables.get_all_tables(filelistpanel.property_list.get(kk), 0) != 0) {
                new warn_diag(null, true, new String("Failed to read tables from "
                        + filelistpanel.property_list.get(kk) + "   ... will be skipped"), 1);
                continue;
            }
            IndexCtlEntry entry = new IndexCtlEntry(null);
            // The file name is split on '_', and the first piece starting with "run" is taken.
            String[] pats = new File(filelistpanel.property_list.get(kk)).getName().split("_");
            int found = -1;
            for (mm = 0; mm < pats.length; mm++) {
                if (pats[mm].startsWith("run")) {
                    found = mm;
                    break;
                }
            }
            if (found < 0) {
                new warn_diag(null, true, new String("Failed to parse file name "
                        + filelistpanel.property_list.get(kk) + "\n   ... will be skipped"), 1);
                continue;
            }
            int run = -1;
            int filen = -1;
            // The prefix length is cut off and the rest is parsed, e.g. "run1234" gives 1234. A
            // non-numeric remainder leaves -1, so the file is skipped with a warning below.
            try {
            run = Integer.parseInt(pats[found].substring((new String("run")).length()));
            if (found + 1 < pats.length) {
                // The piece after the run piece loses its first four characters, e.g. "file7"
                // gives 7. With no such piece filen stays -1. A failure here lands in the catch,
                // and since run is reset there the file is still rejected.
                filen = Integer.parseInt(pats[found + 1].substring((new String("file")).length()));
            }
            } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                run = -1;
            }

            String ftime = new String("");

            // The third piece from the run piece, cut at its first '.', is the time text. Example:
            // "abc_run1234_file7_stamp.raw" gives run 1234, filen 7, ftime "stamp". A piece
            // starting with '.' yields an empty ftime.
            if (found + 2 < pats.length) {
                String[] patss = pats[found + 2].split("\\.");
                if (patss != null) {
                    ftime = patss[0];
                }
            }
            // All three name parameters are needed; any missing one skips the file.
            if (run < 0 || filen < 0 || ftime.length() == 0) {
                new warn_diag(null, true, new String("Failed to parse file name "
                        + filelistpanel.property_list.get(kk) + " for parameters \n  ... will be skipped"), 1);
                continue;
            }
            entry.set_filen(filen);
            // The time from the file name is divided by 1000 with integer division, the same
            // scaling later applied to tfirst and tlast.
            entry.set_tfile(EventUtil.time_from_isodate(ftime) / 1000);
            ttf2_event_index_table_2010 eit = tables.get_eit_table();
            long evfirst = 0;
            long evlast = 0;
            int event_first = 0;
            int event_last = 0;
            int events = 0;
            // One count slot for each event type 0..31; all 32 slots are written into the entry
            // later.
            int[] tevents = new int[32];
            for (mm = 0; mm < 32; mm++) {
                tevents[mm] = 0;
            }
            ttf2_event_index_entry_head_2010 head;
            ttf2_event_index_entry_2010 ent;
            int type = 0;
            int first = 0;
            int last = 0;
            long tfirst = 0;
            long tlast = 0;
            // Combines the per-type index blocks: total event count, per-type counts, the lowest
            // first and highest last event number, and the earliest and latest times.
            for (mm = 0; mm < eit.nevent_types; mm++) {
                ent = eit.event_index_entry[mm];
                head = ent.head;
                type = head.event_type;
                first = head.event_number_first;
                last = head.event_number_last;
                tfirst = head.event_time_first.get_milli();
                tlast = head.event_time_last.get_milli();
                // Every type adds to the total, including types beyond 31 that get no slot of
                // their own.
                events = events + ent.event_info.length;
                if (type < tevents.length) {
                    // The count is assigned rather than added, so a type listed twice keeps only
                    // its last block's count.
                    tevents[type] = ent.event_info.length;
                } else {
                    System.out.println("Failed to update statistics for event type:" + type + " file: "
                            + filelistpanel.property_list.get(kk));
                }
                // Zero means "not yet set" for all four extremes, so a real value of 0 is replaced
                // by the next block's value. Example: firsts 50 then 20 give 20.
                if (event_first == 0) {
                    event_first = first;
                } else {
                    if (event_first > first) {
                        event_first = first;
                    }
                }
                if (event_last == 0) {
                    event_last = last;
                } else {
                    if (event_last < last) {
                        event_last = last;
                    }
                }
                // Same min/max rule for times, e.g. first times 5000 then 3000 leave 3000, stored
                // below as 3.
                if (evfirst == 0) {
                    evfirst = tfirst;
                } else {
                    if (evfirst > tfirst) {
                        evfirst = tfirst;
                    }
                }
                if (evlast == 0) {
                    evlast = tlast;
                } else {
                    if (evlast < tlast) {
                        evlast = tlast;
                    }
                }
            }
            entry.set_tfirst(evfirst / 1000);
            entry.set_tlast(evlast / 1000);
            entry.set_evfirst(event_first);
            entry.set_evlast(event_last);
            // Set directly on the field, unlike the setters used for the other values.
            entry.events = events;
            for (mm = 0; mm < 32; mm++) {
                entry.set_eventst(mm, tevents[mm]);
            }
            // end of ready entry
            ictl.add_index_ctl_entry(entry);
            ictl.populate_table();
            allpans.setSelectedComponent(indexctl);
        }

    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel.
         */
        try {
            // Tries Nimbus when it is installed; failures are only logged.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(RunCatalogTools.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(RunCatalogTools.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(RunCatalogTools.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(RunCatalogTools.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>
        try {
            // Runs after the Nimbus attempt and replaces it with Metal and then the cross-platform
            // look; errors here are silently ignored.
            javax.swing.UIManager.setLookAndFeel(new MetalLookAndFeel());
            javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getCrossPlatformLookAndFeelClassName());

        } catch (Exception e) {
        }

        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new RunCatalogTools().setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel Buttons;
    private javax.swing.JButton addfromfiles;
    private javax.swing.JButton addindexenrt;
    /**
     * Holds every tab; handlers switch the visible tab with setSelectedComponent.
     */
    private javax.swing.JTabbedPane allpans;
    private javax.swing.JPanel dccpctl;
    private javax.swing.JPanel indexctl;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JButton merge;
    private javax.swing.JPanel rctl1p;
    private javax.swing.JPanel rctl2p;
    private javax.swing.JPanel rctlresp;
    /**
     * Scroll panes in tab order; the constructor installs the catalog panels as their views.
     */
    private javax.swing.JScrollPane scrol1;
    private javax.swing.JScrollPane scrol2;
    private javax.swing.JScrollPane scrol3;
    private javax.swing.JScrollPane scrol4;
    private javax.swing.JScrollPane scrol5;
    // End of variables declaration//GEN-END:variables
}
