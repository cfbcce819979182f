package com.tf.common.openxml.types;

import java.util.Locale;

/**
 * A part's content type (a MIME type); two are equal whatever the case of their letters.
 */
public class ST_ContentType
{
	private final String value;

	public ST_ContentType(String value)
	{
		this.value = value;
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof ST_ContentType && value.equalsIgnoreCase(((ST_ContentType) other).value);
	}

	@Override
	public int hashCode()
	{
		return value.toLowerCase(Locale.ROOT).hashCode();
	}

	@Override
	public String toString()
	{
		return value;
	}
}
