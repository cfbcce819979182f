package com.tf.common.openxml.exceptions;

/**
 * Thrown when a part's content type is not the one that the caller expects.
 */
public class InvalidContentTypeException extends Exception
{
	private static final long serialVersionUID = 1L;

	public InvalidContentTypeException(String message)
	{
		super(message);
	}
}
