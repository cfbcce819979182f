package com.tf.common.control;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Message dialogs shown over a parent component.
 */
public class MessageDialogs {

	private MessageDialogs() {
	}

	/**
	 * Shows a modal message dialog; the message type is one of the JOptionPane message types.
	 */
	public static void showMessageDialog(Component parent, Object message, String title, int messageType) {
		JOptionPane.showMessageDialog(parent, message, title, messageType);
	}
}
