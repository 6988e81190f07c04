package daq;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Shows a message in a dialog with an OK button that closes it. Level 1 is a warning, 2 an error.
 * The dialog shows itself from the constructor, so a modal one returns only once it is closed.
 */
public class warn_diag extends JDialog {

    public warn_diag(Frame parent, boolean modal, String message, int level) {
        super(parent, modal);
        setTitle(level == 2 ? "Error" : "Warning");
        getContentPane().add(new JLabel("<html>" + message.replace("\n", "<br>") + "</html>"),
                BorderLayout.CENTER);
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> dispose());
        getContentPane().add(ok, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
        setVisible(true);
    }
}
