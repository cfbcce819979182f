package com.tf.common.oem;

import java.util.Map;

/**
 * The OEM data of a signed-in user; it holds at least "vendor-name" and "service-name".
 */
public interface OemInfo {
	Map<String, String> getProperties();
}
