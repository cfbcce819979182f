package com.tf.common.util.format;

import java.text.AttributedCharacterIterator;

/**
 * A field of a formatted result, used as the attribute key of an attributed iterator.
 */
public class FormatField extends AttributedCharacterIterator.Attribute
{

    protected FormatField(String name)
    {
        super(name);
    }

    private static final long serialVersionUID = 2170212640567617232L;
}
