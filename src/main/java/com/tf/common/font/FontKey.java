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
		FontKey FontKey = (FontKey) obj;
		return (name.equals(FontKey.name) && style == FontKey.style && size == FontKey.size);
	}
}
