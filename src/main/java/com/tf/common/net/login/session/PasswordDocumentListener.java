package com.tf.common.net.login.session;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Any change to the password field makes its text plain again, to be hashed before sign-in.
 */
class PasswordDocumentListener implements DocumentListener {
	final SecurePasswordField field;

	PasswordDocumentListener(SecurePasswordField field) {
		this.field = field;
	}

	public void insertUpdate(DocumentEvent e) {
		SecurePasswordField.markPlainTextOf(field);
	}

	public void removeUpdate(DocumentEvent e) {
		SecurePasswordField.markPlainTextOf(field);
	}

	public void changedUpdate(DocumentEvent e) {
	}
}
