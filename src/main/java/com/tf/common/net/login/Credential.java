package com.tf.common.net.login;

/**
 * The account and password that a user signs in to a server with. The password is the text the
 * sign-in panel hands on (the hex form of the hashed password).
 */
public class Credential {
	private final String server;
	private String account;
	private String password;

	/**
	 * @param server
	 *            the server signed in to; it names the node under which the panel keeps its
	 *            recent accounts, so it must hold no "//"
	 */
	public Credential(String server) {
		this.server = server;
	}

	public String getServer() {
		return server;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
