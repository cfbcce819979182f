package com.tf.common.oem;

/**
 * Helps an OEM edition; a customizer may have none.
 */
public interface OemHelper {
}
