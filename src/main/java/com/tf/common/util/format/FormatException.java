package com.tf.common.util.format;

/**
 * Thrown when an object cannot be formatted.
 */
public class FormatException extends Exception
{

    public FormatException(String message)
    {
        super(message);
    }

    private static final long serialVersionUID = -4416383591224386447L;
}
