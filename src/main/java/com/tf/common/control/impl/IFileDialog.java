package com.tf.common.control.impl;

/**
 * A dialog that asks the user for a file to open or to save.
 */
public interface IFileDialog {

	/**
	 * @param filters rows of a label and an extension ("*" for all files)
	 * @param selected the index of the row selected at first
	 */
	public void setFilters(String[][] filters, int selected);

	/**
	 * Showing the dialog blocks until the user has chosen a file or cancelled.
	 */
	public void setVisible(boolean visible);

	/**
	 * The name of the chosen file, or null when none was chosen.
	 */
	public String getFile();

	/**
	 * The folder of the chosen file, ending with its separator.
	 */
	public String getDirectory();
}
