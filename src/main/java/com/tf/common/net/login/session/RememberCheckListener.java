package com.tf.common.net.login.session;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Auto sign-in needs a remembered password: unticking Remember unticks it.
 */
class RememberCheckListener implements ActionListener {
	final LoginPanel owner;

	RememberCheckListener(LoginPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		if (!LoginPanel.rememberCheckOf(owner).isSelected()) {
			owner.setAutoSignIn(false);
		}
	}
}
