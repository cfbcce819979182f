package com.tf.common.control;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * The error message dialog.
 */
public class MessageDialog {

	private MessageDialog() {
	}

	/**
	 * Shows a modal error dialog with the look and feel's message title.
	 */
	public static void showError(Component parent, String message) {
		MessageDialogs.showMessageDialog(parent, message,
				UIManager.getString("OptionPane.messageDialogTitle"), JOptionPane.ERROR_MESSAGE);
	}
}
