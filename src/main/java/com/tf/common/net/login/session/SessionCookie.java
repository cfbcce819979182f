package com.tf.common.net.login.session;

import com.tf.common.net.login.SessionHandle;

/**
 * The session id that the sign-in server set as its JSESSIONID cookie.
 */
public class SessionCookie implements SessionHandle {
	private final String sessionId;

	public SessionCookie(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionId() {
		return sessionId;
	}
}
