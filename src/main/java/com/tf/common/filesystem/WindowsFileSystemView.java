package com.tf.common.filesystem;

import com.tf.common.util.PlatformUtil;

/**
 * The drive-type view of Windows, where drive letters and network (UNC) paths are told apart.
 */
public class WindowsFileSystemView extends TFFileSystemView {

	public static boolean isNativeSupported() {
		return PlatformUtil.isWindows();
	}
}
