/*
 * Reads a run-catalog file chosen by the user and shows one table row per run. A read goes into a
 * fresh RunCtl and replaces the shown catalog only when it succeeds. SetRunCatalog can also be
 * called directly. Rows are added in the order of ents, and get_selected_enrty relies on that
 * order to map the selected row back to its entry.
 */
package daq;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * A run catalog tab: a button that reads a run-catalog file, and a table with one row per run.
 */
public class RunCatalogPanel extends JPanel {
    private RunCtl rctl = null;
    private DefaultTableModel model = new DefaultTableModel(
            new String[] {"Run", "Start", "Stop", "Index file"}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    private JTable table = new JTable(model);

    public RunCatalogPanel() {
        super(new BorderLayout());
        JButton read = new JButton("Read run catalog file ...");
        read.addActionListener(evt -> readActionPerformed());
        add(read, BorderLayout.NORTH);
        // Single selection gives get_selected_enrty exactly one row to return.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    private void readActionPerformed() {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("Select a run catalog file");
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
        // A fresh RunCtl means a failed read leaves the catalog already shown untouched.
        RunCtl ctl = new RunCtl();
        if (ctl.read_from_file(chooser.getSelectedFile().getAbsolutePath())) {
            new warn_diag(null, true, "Failed to read the run catalog "
                    + chooser.getSelectedFile().getAbsolutePath(), 1);
            return;
        }
        SetRunCatalog(ctl);
    }

    /**
     * The catalog shown, or null when none is.
     */
    public RunCtl GetRunCatalog() {
        return rctl;
    }

    public void SetRunCatalog(RunCtl ctl) {
        rctl = ctl;
        // A null catalog leaves the table empty and makes GetRunCatalog return null.
        model.setRowCount(0);
        if (ctl == null || ctl.ents == null) return;
        for (int i = 0; i < ctl.ents.size(); i++) {
            RunCtlEntry ent = ctl.ents.get(i);
            // Times are seconds, multiplied by 1000 for create_isodate2; idx_file may be null for
            // a run without an index file.
            model.addRow(new Object[] {ent.run, EventUtil.create_isodate2(ent.tstart * 1000),
                EventUtil.create_isodate2(ent.tstop * 1000), ent.idx_file});
        }
    }

    /**
     * The entry of the selected row, or null when no row is selected.
     */
    public RunCtlEntry get_selected_enrty() {
        int row = table.getSelectedRow();
        // The table has no sorter, so the row index is also the index into ents.
        if (rctl == null || row < 0) return null;
        return rctl.ents.get(row);
    }
}
