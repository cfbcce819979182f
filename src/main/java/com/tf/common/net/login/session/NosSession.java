package com.tf.common.net.login.session;

import com.tf.common.net.login.Credential;
import com.tf.common.net.login.LoginSession;
import com.tf.common.net.login.TicketException;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A sign-in to the online storage through the sign-in panel, shown in a modal dialog.
 */
public class NosSession implements LoginSession {
	private final Credential credential = new Credential(SignInService.loginHost());
	private final PasswordHasher passwordHasher = new PasswordHasher();
	private JDialog dialog;
	private volatile UserPermission permission;
	private volatile TicketException error;

	/**
	 * Shows the sign-in dialog and waits until the user has signed in or closed it. Call it on the
	 * event thread. With auto sign-in kept from the last time, the sign-in starts by itself.
	 * 
	 * @return the signed-in user, or null when the dialog was closed first
	 */
	public UserPermission signIn(Component owner) {
		Window window = owner instanceof Window ? (Window) owner : owner == null ? null : SwingUtilities.getWindowAncestor(owner);
		dialog = new JDialog(window, Dialog.ModalityType.APPLICATION_MODAL);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		final LoginPanel panel = new LoginPanel(this);
		dialog.getContentPane().add(panel);
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		if (panel.isAutoSignIn() && panel.isRememberPassword()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					LoginPanel.signInOf(panel);
				}
			});
		}
		dialog.setVisible(true);
		return permission;
	}

	public Credential getCredential() {
		return credential;
	}

	PasswordHasher getPasswordHasher() {
		return passwordHasher;
	}

	/**
	 * @return why the last sign-in was refused, or null
	 */
	public TicketException getError() {
		return error;
	}

	public void cancel() {
		dialog.dispose();
	}

	void signedIn(UserPermission aPermission) {
		permission = aPermission;
		error = null;
		LoginSessionHelper.getInstance().setPermission(aPermission);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dialog.dispose();
			}
		});
	}

	void refused(TicketException anError) {
		error = anError;
	}
}
