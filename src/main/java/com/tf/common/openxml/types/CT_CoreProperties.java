package com.tf.common.openxml.types;

import java.util.LinkedHashMap;

/**
 * The core properties of a package (title, creator, created, ...), by the local name of their
 * element.
 */
public class CT_CoreProperties extends LinkedHashMap<String, String>
{
	private static final long serialVersionUID = 1L;
}
