/*
 * Shows a JFileChooser over a file-system view of local and registered remote roots, and keeps the
 * chosen name and folder. Callers set filters, then call setVisible(true), which blocks while the
 * chooser is open, then read getFile and getDirectory. Each showing clears the last result first,
 * so a cancel leaves both null. The inner Chooser will not approve an InvalidFileObject: it shows
 * an error and stays open.
 */
package com.tf.common.control.impl;

import com.tf.common.control.MessageDialog;
import com.tf.common.i18n.LocaleSupport;
import com.tf.common.util.ResourceBundleLoader;
import com.tf.io.XFile;
import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.provider.InvalidFileObject;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.filechooser.FileSystemView;

/**
 * The common file dialog: a file chooser on CustomFileDialogFileSystemView, which shows the
 * local and the registered remote roots. A name that no file can have is refused.
 */
public class CustomFileDialog implements IFileDialog {

	private final Component parent;

	final JFileChooser chooser;

	private String file;

	private String directory;

	public CustomFileDialog(Component parent, String title, int dialogType, boolean isMultiSelectionEnabled) {
		this.parent = parent;
		CustomFileDialogFileSystemView view;
		try {
			// The view's constructor may throw IOException; it is rethrown unchecked, so no dialog
			// is built without a view.
			view = new CustomFileDialogFileSystemView(FileSystemView.getFileSystemView(), null, null);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		chooser = new Chooser(view);
		chooser.setDialogTitle(title);
		chooser.setDialogType(dialogType);
		chooser.setMultiSelectionEnabled(isMultiSelectionEnabled);
	}

	public void setFilters(String[][] filters, int selected) {
		chooser.resetChoosableFileFilters();
		FileFilter[] choosable = new FileFilter[filters.length];
		for (int i = 0; i < filters.length; i++) {
			// A "*" row uses the chooser's accept-all filter, which is already listed and is not
			// added again. For example, {{"Text","txt"},{"All","*"}} with selected 1 selects
			// accept-all.
			if ("*".equals(filters[i][1])) {
				choosable[i] = chooser.getAcceptAllFileFilter();
			} else {
				choosable[i] = new FileNameExtensionFilter(filters[i][0], filters[i][1]);
				chooser.addChoosableFileFilter(choosable[i]);
			}
		}
		// An index out of range keeps the chooser's current filter.
		if (selected >= 0 && selected < choosable.length) {
			chooser.setFileFilter(choosable[selected]);
		}
	}

	public void setVisible(boolean visible) {
		// Hiding does nothing, because showDialog returns only after the chooser has closed.
		if (!visible) {
			return;
		}
		file = null;
		directory = null;
		// A null button text keeps the text that the dialog type gives.
		if (chooser.showDialog(parent, null) == JFileChooser.APPROVE_OPTION) {
			File selected = chooser.getSelectedFile();
			// Remote file objects supply their own separator. For example, the parent "/docs" with
			// "/" becomes "/docs/", so getDirectory() + getFile() joins cleanly. A file with no
			// parent leaves directory null.
			String separator = selected instanceof CustomFileObject ? ((CustomFileObject) selected).getSeparator() : File.separator;
			file = selected.getName();
			directory = selected.getParent();
			if (directory != null && !directory.endsWith(separator)) {
				directory += separator;
			}
		}
	}

	public String getFile() {
		return file;
	}

	public String getDirectory() {
		return directory;
	}

	/**
	 * The chooser, which keeps itself open for an invalid name.
	 */
	private class Chooser extends JFileChooser {

		private static final long serialVersionUID = 6184622906475412094L;

		Chooser(CustomFileDialogFileSystemView view) {
			super(view.getDefaultDirectory(), view);
		}

		/**
		 * Returning without calling super.approveSelection keeps the chooser open, so the user can
		 * enter another name.
		 */
		public void approveSelection() {
			if (getSelectedFile() instanceof InvalidFileObject) {
				MessageDialog.showError(this, ResourceBundleLoader.getBundle("com.tf.io.resources.XFileResource",
						LocaleSupport.getUILocale(), XFile.class.getClassLoader()).getString("IDS_INVAILD_FILENAME_MESSAGE"));
				return;
			}
			super.approveSelection();
		}
	}
}
