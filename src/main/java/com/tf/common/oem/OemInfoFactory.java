/*
 * Turns OEM data saved under a preferences node back into an OemInfo.
 */
package com.tf.common.oem;

import java.util.prefs.Preferences;

public interface OemInfoFactory {
	OemInfo fromPreferences(Preferences oemNode);
}
