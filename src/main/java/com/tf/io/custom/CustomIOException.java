package com.tf.io.custom;

import java.io.IOException;

/**
 * An IOException whose message is meant for the user.
 */
public class CustomIOException extends IOException {

	private static final long serialVersionUID = 2371305218837036434L;

	public CustomIOException(String message) {
		super(message);
	}
}
