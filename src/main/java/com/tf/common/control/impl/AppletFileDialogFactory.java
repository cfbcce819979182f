package com.tf.common.control.impl;

import java.awt.Component;

/**
 * Makes the file dialogs. This factory makes the common dialog, a file chooser over the local
 * and the registered remote file systems; an edition may put a subclass in its place (see
 * FileDialogFactory).
 */
public class AppletFileDialogFactory {

	/**
	 * @param dialogType JFileChooser.OPEN_DIALOG or JFileChooser.SAVE_DIALOG
	 * @param buttonType the kind of buttons the edition's dialog shows
	 */
	public IFileDialog createFileDialog(Component parent, String title, int dialogType, int buttonType,
			boolean isMultiSelectionEnabled) {
		return new CustomFileDialog(parent, title, dialogType, isMultiSelectionEnabled);
	}
}
