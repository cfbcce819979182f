/*
 * Names this OEM customization and supplies a ThinkFreeManager, whose handlers add the sign-up
 * button, but no helper.
 */
package oem.smb.thinkfree;

import com.tf.common.oem.BaseCustomizer;
import com.tf.common.oem.OemHelper;
import com.tf.common.oem.OemManager;

public class ThinkFreeCustomizer extends BaseCustomizer {
	@Override
	protected OemManager createManager() {
		return new ThinkFreeManager();
	}

	@Override
	protected OemHelper createHelper() {
		return null;
	}

	@Override
	public String getName() {
		return "SMB.ThinkFree";
	}

	@Override
	public String getCode() {
		return "9TF";
	}
}
