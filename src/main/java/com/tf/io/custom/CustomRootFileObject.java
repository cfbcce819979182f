package com.tf.io.custom;

/**
 * The root of a file system's tree.
 */
public interface CustomRootFileObject {

	/**
	 * The name shown for the root, or null to let the caller choose one.
	 */
	public String getRootDisplayName();
}
