package com.tf.common.openxml.types;

import java.util.LinkedHashMap;

/**
 * The custom properties of a package: the text of each property's value, by the property's
 * name.
 */
public class CT_CustomProperties extends LinkedHashMap<String, String>
{
	private static final long serialVersionUID = 1L;
}
