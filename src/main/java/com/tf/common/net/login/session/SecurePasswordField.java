/*
 * A password field whose hashText replaces the typed text with the hex form of the session
 * hasher's output and sets the "HASHED" client property to true. markPlainText sets it back to
 * false for callers in the package. A document listener is attached at construction.
 */
package com.tf.common.net.login.session;

import com.tf.common.util.CommonUtil;

import javax.swing.JPasswordField;

class SecurePasswordField extends JPasswordField {
	final LoginPanel owner;

	public SecurePasswordField(LoginPanel owner) {
		this.owner = owner;
		getDocument().addDocumentListener(new PasswordDocumentListener(this));
	}

	private void markPlainText() {
		putClientProperty("HASHED", Boolean.FALSE); //$NON-NLS-1$
	}

	public void hashText() {
		// The hash is computed from the current text before setText replaces it, and the flag is
		// set only afterwards.
		setText(computeHash());
		putClientProperty("HASHED", Boolean.TRUE); //$NON-NLS-1$
	}

	private String computeHash() {
		String plainText = new String(getPassword());

		// Requires the owner's session to be a NosSession, since the hasher comes from it.
		NosSession session = (NosSession) LoginPanel.sessionOf(owner);
		return CommonUtil.bytesToHex(session.getPasswordHasher().hash(plainText));
	}

	/**
	 * Static accessor so other package classes can clear the hashed flag.
	 */
	static void markPlainTextOf(SecurePasswordField field) {
		field.markPlainText();
	}
}
