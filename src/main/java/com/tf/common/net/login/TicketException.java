package com.tf.common.net.login;

/**
 * A refused sign-in. The code tells why: -3 no account given, -2 a malformed account, -1 no
 * session or an unexpected failure, 4 not a premium user, 5 a network error; any other code is
 * the one the server answered with.
 */
public class TicketException extends Exception {
	private static final long serialVersionUID = 1L;

	private final int code;

	public TicketException(String message, int code) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
