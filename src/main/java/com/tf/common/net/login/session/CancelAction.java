/*
 * Swing action that, when fired, cancels the session held by its owning login panel.
 */
package com.tf.common.net.login.session;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CancelAction extends AbstractAction {
	final LoginPanel owner;

	CancelAction(LoginPanel owner, String actionName) {
		super(actionName);
		this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
    	LoginPanel.sessionOf(owner).cancel();
    }
}
