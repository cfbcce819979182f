package com.tf.smb.cph.smb;

import com.tf.io.custom.provider.dav.DavStatusException;

/**
 * The SMB gateway answered a request with a status other than 2xx, telling more in its extraInfo
 * header.
 */
public class HttpStatusException extends DavStatusException {
	private static final long serialVersionUID = 1L;

	private final int statusCode;
	private final String[] extraInfo;

	/**
	 * @param extraInfo
	 *            the ';'-separated parts of the extraInfo header, or null
	 */
	public HttpStatusException(int statusCode, String[] extraInfo) {
		super(statusCode);
		this.statusCode = statusCode;
		this.extraInfo = extraInfo;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String[] getExtraInfo() {
		return extraInfo;
	}
}
