package com.tf.common.util;

import java.util.Properties;

/**
 * The properties of the user's profile, read and written in the <code>java.util.Properties</code>
 * file format.
 */
public class ExtendedProperties extends Properties {

	private static final long serialVersionUID = 1L;
}
