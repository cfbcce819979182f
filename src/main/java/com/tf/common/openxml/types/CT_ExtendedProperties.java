package com.tf.common.openxml.types;

import java.util.LinkedHashMap;

/**
 * The extended properties of a package (Application, Pages, Company, ...), by the local name of
 * their element; those that hold a list are left out.
 */
public class CT_ExtendedProperties extends LinkedHashMap<String, String>
{
	private static final long serialVersionUID = 1L;
}
