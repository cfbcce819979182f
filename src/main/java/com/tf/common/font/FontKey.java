/*
 * Hash-map key for a font; equals and hashCode both use name, style and size, and name must be
 * non-null.
 */
package com.tf.common.font;

class FontKey
{
	String name;
	int style;
	float size;
	public int hashCode()
	{
		return name.hashCode() ^ ((style) ^ (Float.floatToRawIntBits(size)));
	}
	
	public boolean equals(Object obj)
	{
		if (!(obj instanceof FontKey))
		{
			return false;
		}
		FontKey other = (FontKey) obj;
		return (name.equals(other.name) && style == other.style && size == other.size);
	}
}
