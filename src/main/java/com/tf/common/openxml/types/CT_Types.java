package com.tf.common.openxml.types;

import java.util.HashMap;
import java.util.Locale;

/**
 * The content types of a package ([Content_Types].xml): the types given to single parts, and
 * the default types by file extension. Part names and extensions are compared ignoring case.
 */
public class CT_Types
{
	private final HashMap<String, ST_ContentType> defaults = new HashMap<String, ST_ContentType>();

	private final HashMap<String, ST_ContentType> overrides = new HashMap<String, ST_ContentType>();

	public void addDefault(String extension, ST_ContentType contentType)
	{
		defaults.put(extension.toLowerCase(Locale.ROOT), contentType);
	}

	public void addOverride(String partName, ST_ContentType contentType)
	{
		overrides.put(partName.toLowerCase(Locale.ROOT), contentType);
	}

	/**
	 * @param partName the part name, with its leading slash
	 * @return the part's own content type, else the default one of its extension; null when
	 *         there is neither
	 */
	public ST_ContentType getContentType(String partName)
	{
		String name = partName.toLowerCase(Locale.ROOT);
		ST_ContentType contentType = overrides.get(name);
		if (contentType == null)
		{
			int dot = name.lastIndexOf('.');
			if (dot > name.lastIndexOf('/'))
			{
				contentType = defaults.get(name.substring(dot + 1));
			}
		}
		return contentType;
	}
}
