package com.tf.common.openxml;

import java.util.ArrayList;

/**
 * Class to split string.
 * 
 */
public class StringSplitter
{
	/**
	 * Splits the string by delim2, then splits each part by delim1.
	 */
	public static String[][] splitNested(final String str, final String delim1, final String delim2)
	throws NullPointerException
	{
		// The outer delimiter is applied first; for example "a,b;c" with delim1 "," and delim2 ";"
		// gives [["a","b"],["c"]].
		String[] outerParts = split(str, delim2);
		
		String[][] nestedParts = new String[outerParts.length][];
		
		for(int i = 0; i < outerParts.length; i++)
		{
			// Each outer part is split again, so an empty outer part becomes a row holding one
			// empty string instead of an empty row.
			nestedParts[i] = split(outerParts[i], delim1);
		}
		
		return nestedParts;
	}
		
	/**
	 * Splits the string at every occurrence of the delimiter, keeping empty parts.
	 */
	public static String[] split(final String str, final String delim)
					throws NullPointerException
	{
		if (str != null && delim != null)
		{
			// An empty delimiter would match at every index, so the whole string is returned as
			// the only element.
			if (delim.length() == 0)
			{
				return new String[] {str};
			}
			int fromIndex = 0;
			int index = 0;
			ArrayList<String> list = new ArrayList<String>();
			// Matches are found left to right without overlap; "a,,b" split on "," gives
			// ["a","","b"].
			while ((index = str.indexOf(delim, fromIndex)) >= 0)
			{
				list.add(str.substring(fromIndex, index));
				// The search moves past the full length of the delimiter so that multi-character
				// delimiters are not matched again.
				fromIndex = index + delim.length();
			}
			// The tail is always added, so a trailing delimiter yields a final empty part and an
			// empty input yields [""].
			list.add(str.substring(fromIndex));
			return list.toArray(new String[list.size()]);
		}
		else
		{
			// A null string or a null delimiter fails here, before any work is done.
			throw new NullPointerException();
		}
	}
}
