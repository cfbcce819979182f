/*
 * A FileFilter that accepts only directories, so directory listings of font folders return just
 * the subfolders to descend into.
 */
package com.tf.common.filter;

import java.io.File;
import java.io.FileFilter;

class DirectoryFilter implements FileFilter {
    final PdfExporter owner;

    DirectoryFilter(PdfExporter owner) {
        this.owner = owner;
    }
    
    public boolean accept(File pathName) {
        return pathName.isDirectory();
    }
}
