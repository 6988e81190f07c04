package daq;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree of DAQ data files under a root named by the title. Each file shows its name, and its
 * tooltip is its full path.
 */
public class DAQFilesView extends JTree {
    private DefaultMutableTreeNode root;

    public DAQFilesView(JFrame parent, String title, Vector<String> files) {
        super(new DefaultMutableTreeNode(title));
        root = (DefaultMutableTreeNode) getModel().getRoot();
        add_files(files);
    }

    /**
     * Adds the files under the root. Returns true when files is null.
     */
    public boolean add_files(Vector<String> files) {
        if (files == null) return true;
        for (int i = 0; i < files.size(); i++) {
            root.add(new DefaultMutableTreeNode(new File(files.get(i))));
        }
        ((DefaultTreeModel) getModel()).reload();
        expandRow(0);
        return false;
    }

    @Override
    public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf,
            int row, boolean hasFocus) {
        Object obj = ((DefaultMutableTreeNode) value).getUserObject();
        if (obj instanceof File) return ((File) obj).getName();
        return super.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
    }

    @Override
    public String getToolTipText(MouseEvent evt) {
        TreePath path = getPathForLocation(evt.getX(), evt.getY());
        if (path == null) return null;
        Object obj = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
        if (obj instanceof File) return ((File) obj).getAbsolutePath();
        return null;
    }
}
