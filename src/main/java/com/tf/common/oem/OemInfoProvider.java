/*
 * Gives an empty holder that collects a user's OEM data pair by pair.
 */
package com.tf.common.oem;

public interface OemInfoProvider {
	OemPropertyHandler createHandler();
}
