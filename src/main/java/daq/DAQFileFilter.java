package daq;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts folders and the files whose names end with the given extension, e.g. ".raw".
 */
public class DAQFileFilter extends FileFilter {
    private String extension;

    public DAQFileFilter(String extension) {
        this.extension = extension;
    }

    @Override
    public boolean accept(File f) {
        return f.isDirectory() || f.getName().endsWith(extension);
    }

    @Override
    public String getDescription() {
        return "*" + extension;
    }
}
