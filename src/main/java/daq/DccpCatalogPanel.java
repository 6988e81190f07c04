package daq;

import javax.swing.JPanel;

/**
 * The "DCCP Catalog" tab of RunCatalogTools. It has no content yet.
 */
public class DccpCatalogPanel extends JPanel {
}
