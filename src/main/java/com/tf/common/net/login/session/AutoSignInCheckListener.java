package com.tf.common.net.login.session;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Auto sign-in needs a remembered password: ticking it ticks Remember.
 */
class AutoSignInCheckListener implements ActionListener {
	final LoginPanel owner;

	AutoSignInCheckListener(LoginPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		if (LoginPanel.autoSignInCheckOf(owner).isSelected()) {
			owner.setRememberPassword(true);
		}
	}
}
