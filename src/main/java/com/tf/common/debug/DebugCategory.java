package com.tf.common.debug;

/**
 * The areas that log messages are filed under.
 */
public enum DebugCategory {
	COMMON, WRITE
}
