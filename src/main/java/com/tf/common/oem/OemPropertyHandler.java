package com.tf.common.oem;

/**
 * OEM data being read from the server, one pair at a time.
 */
public interface OemPropertyHandler extends OemInfo {
	void setProperty(String name, String value);
}
