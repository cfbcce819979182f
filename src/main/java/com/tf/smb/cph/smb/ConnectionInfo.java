package com.tf.smb.cph.smb;

/**
 * What the SMB gateway gave a listed file for reading it: its index, its key and the id of the
 * connection to the share.
 */
public class ConnectionInfo {
	private final String index;
	private final String key;
	private final String connId;

	public ConnectionInfo(String index, String key, String connId) {
		this.index = index;
		this.key = key;
		this.connId = connId;
	}

	public String getIndex() {
		return index;
	}

	public String getKey() {
		return key;
	}

	public String getConnId() {
		return connId;
	}
}
