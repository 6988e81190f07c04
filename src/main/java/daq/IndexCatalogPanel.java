/*
 * Shows an index catalog as a read-only table and writes it to a file chosen by the user.
 * SetIndexCatalog replaces the held IndexCtl and rebuilds the table at once. add_index_ctl_entry
 * only appends to the held catalog, creating one if needed, so callers must call populate_table
 * afterwards to show the new rows. The write button hands the held catalog to
 * IndexCtl.write_to_file.
 */
package daq;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The "Index File" tab: a table with one row per RAW file of an index catalog, and a button that
 * writes the catalog to an index file.
 */
public class IndexCatalogPanel extends JPanel {
    private IndexCtl ictl = null;
    /**
     * Cells are read-only because the rows are rebuilt in full from the catalog by populate_table.
     */
    private DefaultTableModel model = new DefaultTableModel(new String[] {"File", "File time",
        "First event time", "Last event time", "First event", "Last event", "Events"}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };

    public IndexCatalogPanel() {
        super(new BorderLayout());
        JButton write = new JButton("Write index file ...");
        write.addActionListener(evt -> writeActionPerformed());
        add(write, BorderLayout.NORTH);
        add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
    }

    private void writeActionPerformed() {
        // With no catalog held there is nothing to write, so the user is told and no save dialog
        // opens.
        if (ictl == null) {
            new warn_diag(null, true, "No index entries to write", 1);
            return;
        }
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("Write the index file");
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) return;
        // write_to_file returns true on failure, so the warning appears only when writing fails.
        if (ictl.write_to_file(chooser.getSelectedFile().getAbsolutePath())) {
            new warn_diag(null, true, "Failed to write the index file "
                    + chooser.getSelectedFile().getAbsolutePath(), 2);
        }
    }

    public void SetIndexCatalog(IndexCtl ctl) {
        ictl = ctl;
        populate_table();
    }

    /**
     * Appends entry to the catalog shown, starting one when none is shown.
     */
    public void add_index_ctl_entry(IndexCtlEntry entry) {
        // The table is not refreshed here; populate_table must follow.
        if (ictl == null) ictl = new IndexCtl();
        ictl.ents.add(entry);
    }

    public void populate_table() {
        // Clearing first keeps rows of an earlier catalog from staying.
        model.setRowCount(0);
        if (ictl == null || ictl.ents == null) return;
        for (int i = 0; i < ictl.ents.size(); i++) {
            IndexCtlEntry ent = ictl.ents.get(i);
            // Entry times are seconds and create_isodate2 takes milliseconds, so tfile 60 becomes
            // 60000, one minute after the epoch, shown in local time.
            model.addRow(new Object[] {ent.filen, EventUtil.create_isodate2(ent.tfile * 1000),
                EventUtil.create_isodate2(ent.tfirst * 1000), EventUtil.create_isodate2(ent.tlast * 1000),
                ent.evfirst, ent.evlast, ent.events});
        }
    }
}
