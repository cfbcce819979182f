package com.tf.common.net.login.smb;

import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLog;

/**
 * The state of the connection to the SMB gateway.
 */
public final class SmbLoginState {
	private SmbLoginState() {
	}

	/**
	 * The gateway could not be reached.
	 */
	public static void onConnectionFailed() {
		DebugLog.warn(DebugCategory.COMMON, "[SmbLoginState] the SMB gateway can't be reached", null);
	}
}
