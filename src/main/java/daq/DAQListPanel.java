package daq;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * The "Selected RAW files" tab: the paths in property_list, one per line.
 */
public class DAQListPanel extends JPanel {
    public Vector<String> property_list = new Vector<String>();
    private DefaultListModel<String> model = new DefaultListModel<String>();

    public DAQListPanel(JFrame parent, JTabbedPane tabs) {
        super(new BorderLayout());
        add(new JScrollPane(new JList<String>(model)), BorderLayout.CENTER);
    }

    /**
     * Appends path to the list and shows it; flags is not used.
     */
    public void add_item(String path, int flags) {
        property_list.add(path);
        model.addElement(path);
    }

    public void clearPanel() {
        property_list.clear();
        model.clear();
    }
}
