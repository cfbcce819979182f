/*
 * Swing action that submits the login panel. It hashes the password field's text unless the
 * field's HASHED client property is Boolean.TRUE, where a missing property counts as false. Then
 * it signs in and saves credentials through the owning panel, in that order.
 */
package com.tf.common.net.login.session;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SubmitAction extends AbstractAction {
	final LoginPanel owner;

	SubmitAction(LoginPanel owner, String actionName) {
		super(actionName);
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		boolean hashed = false;
		Object hashedProperty = LoginPanel.passwordFieldOf(owner).getClientProperty("HASHED");
		if (hashedProperty != null)
			hashed = hashedProperty.equals(Boolean.TRUE);
		if (!hashed)
			LoginPanel.passwordFieldOf(owner).hashText();

		LoginPanel.signInOf(owner);
		LoginPanel.saveCredentialsOf(owner);
	}
}
