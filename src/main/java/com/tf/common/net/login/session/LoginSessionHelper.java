package com.tf.common.net.login.session;

import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLog;
import com.tf.common.util.CommonUtil;

import java.nio.charset.StandardCharsets;

/**
 * The signed-in user of this program: set when a sign-in succeeds, dropped at sign-out or when
 * the online storage can no longer be reached.
 */
public class LoginSessionHelper {
	private static final LoginSessionHelper instance = new LoginSessionHelper();

	private UserPermission permission;

	private LoginSessionHelper() {
	}

	public static LoginSessionHelper getInstance() {
		return instance;
	}

	synchronized void setPermission(UserPermission permission) {
		this.permission = permission;
	}

	public synchronized UserPermission getPermission() {
		return permission;
	}

	public synchronized boolean isSignedIn() {
		return permission != null;
	}

	/**
	 * @return the user id in the encoded form of the login texts (hex of its UTF-8 bytes), or
	 *         null when no one is signed in
	 */
	public synchronized String getUserId() {
		return permission == null ? null : CommonUtil.bytesToHex(permission.getUserId().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * @return the session id given at sign-in, or null when no one is signed in
	 */
	public synchronized String getTicket() {
		return permission == null ? null : permission.getSession().getSessionId();
	}

	/**
	 * Signs the user out at the sign-in server and forgets the session.
	 */
	public void signOut() {
		UserPermission signedIn;
		synchronized (this) {
			signedIn = permission;
			permission = null;
		}
		if (signedIn != null) {
			SignInService.signOut(signedIn.getSession());
		}
	}

	/**
	 * The online storage can't be reached: the session is forgotten, so that the next use asks
	 * the user to sign in again.
	 */
	public static void handleConnectionLost() {
		DebugLog.warn(DebugCategory.COMMON, "[LoginSessionHelper] connection lost, session dropped", null);
		getInstance().setPermission(null);
	}
}
