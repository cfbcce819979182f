package com.tf.smb.cph.smb;

/**
 * Reads the parameter that the host page hands the SMB edition, given to the program as the
 * system property <code>tf.smb.parameter</code>.
 */
public class ParameterReader {
	private static final String PARAMETER_PROPERTY = "tf.smb.parameter";

	/**
	 * @return the parameter's value, or null when none was given
	 */
	public String readValue() {
		return System.getProperty(PARAMETER_PROPERTY);
	}
}
