/*
 * Puts the panel into a busy state, asks SignInService for a permission with the credential's
 * account and password, then hands the result to the NosSession on success or shows the refusal's
 * message on failure.
 */
package com.tf.common.net.login.session;

import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLog;
import com.tf.common.net.login.Credential;
import com.tf.common.net.login.TicketException;

import javax.swing.SwingUtilities;

/**
 * Signs in with the credential off the event thread, then tells the session and the panel how it
 * went.
 */
class SignInTask implements Runnable {
	private final LoginPanel panel;
	private final Credential credential;

	SignInTask(LoginPanel panel, Credential credential) {
		this.panel = panel;
		this.credential = credential;
	}

	public void run() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				panel.setSignInEnabled(false);
				panel.showProgress("", true);
			}
		});
		// The cast requires the panel's session to be a NosSession.
		NosSession session = (NosSession) LoginPanel.sessionOf(panel);
		try {
			UserPermission permission = SignInService.signIn(credential.getAccount(), credential.getPassword());
			SignInService.savePermission(permission);
			session.signedIn(permission);
		} catch (final TicketException e) {
			DebugLog.log(DebugCategory.COMMON, "[SignInTask] refused: " + e.getCode());
			// Keeping the error lets NosSession.getError report it; the panel is then enabled
			// again so the user can retry.
			session.refused(e);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					panel.showProgress(e.getMessage(), false);
					panel.setSignInEnabled(true);
					panel.focusEmptyField();
				}
			});
		}
	}
}
