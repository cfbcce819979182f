/*
 * Registers one SignUpButton handler under the key manager.addSignUpButton.
 */
package oem.smb.thinkfree;

import com.tf.common.oem.OemManager;

public class ThinkFreeManager extends OemManager {
	@Override
	protected void registerHandlers() {
		register("manager.addSignUpButton", new SignUpButton());
	}
}
