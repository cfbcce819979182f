package com.tf.common.net.login.session;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Selects the password when the field gets the focus, so that typing replaces it.
 */
class PasswordFocusListener implements FocusListener {
	final LoginPanel owner;

	PasswordFocusListener(LoginPanel owner) {
		this.owner = owner;
	}

	public void focusGained(FocusEvent e) {
		LoginPanel.passwordFieldOf(owner).selectAll();
	}

	public void focusLost(FocusEvent e) {
	}
}
