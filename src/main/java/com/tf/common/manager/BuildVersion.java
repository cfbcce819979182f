package com.tf.common.manager;

/**
 * A build number such as "1480.97".
 */
public class BuildVersion {

	private final float value;

	/**
	 * @throws NumberFormatException if the text is not a number
	 */
	public BuildVersion(String version) {
		value = Float.parseFloat(version.trim());
	}

	public float floatValue() {
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
