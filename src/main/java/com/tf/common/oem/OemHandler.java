package com.tf.common.oem;

/**
 * Answers one hook of an OEM edition.
 */
public interface OemHandler {
	Object handle(Object param);
}
