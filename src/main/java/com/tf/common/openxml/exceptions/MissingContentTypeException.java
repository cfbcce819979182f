package com.tf.common.openxml.exceptions;

/**
 * Thrown when the package's content types give a part no content type.
 */
public class MissingContentTypeException extends Exception
{
	private static final long serialVersionUID = 1L;

	public MissingContentTypeException()
	{
		super("missing content type");
	}
}
