package com.tf.common.net.login;

/**
 * A sign-in in progress: it holds the credential being typed and can be given up.
 */
public interface LoginSession {
	Credential getCredential();

	/**
	 * Gives up signing in and closes what shows the sign-in.
	 */
	void cancel();
}
