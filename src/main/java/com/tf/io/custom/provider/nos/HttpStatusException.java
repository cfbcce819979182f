package com.tf.io.custom.provider.nos;

import com.tf.io.custom.provider.dav.DavStatusException;

/**
 * The online storage answered a request with a status other than 2xx.
 */
public class HttpStatusException extends DavStatusException {
	private static final long serialVersionUID = 1L;

	private final int statusCode;

	public HttpStatusException(int statusCode) {
		super(statusCode);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
