package com.tf.common.manager;

import java.io.File;
import java.io.IOException;

import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLog;
import com.tf.common.util.PlatformUtil;

/**
 * Where the installation and the user's configuration live. The Mac has its own subclass;
 * every other platform keeps the configuration in a folder of the user's home.
 */
public class SystemEnv {

	private static SystemEnv current;

	/** The user's configuration folder, once resolved. */
	protected String configDirPath;

	/** The name of the configuration folder. */
	protected String configDirName = "tfo";

	public static synchronized SystemEnv getCurrent() {
		if (current == null) {
			current = PlatformUtil.isMac() ? new MacSystemEnv() : new SystemEnv();
		}
		return current;
	}

	/**
	 * The folder that the product is installed in: <code>tfo.package.directory</code>, else the
	 * working folder.
	 */
	public String getPackageDirectory() {
		return System.getProperty("tfo.package.directory", System.getProperty("user.dir"));
	}

	/**
	 * The package file of the installation.
	 */
	public String getPackageFilePath() {
		return getPackageDirectory() + File.separator + "tfo.txp";
	}

	/**
	 * The properties file that is loaded into the system properties at start:
	 * <code>tfo.properties</code> in the package folder.
	 */
	public String getPropertiesFile() {
		return getPackageDirectory() + File.separator + "tfo.properties";
	}

	/**
	 * The user's configuration folder: <code>configDirName</code> under the folder that
	 * <code>tfo.user-config-directory</code> names, else under the user's home; null when it can't
	 * be made.
	 */
	public String getUserConfigDirectory() {
		if (configDirPath != null) {
			return configDirPath;
		}
		String base = System.getProperty("tfo.user-config-directory");
		File parent = (base != null && checkDirectory(new File(base))) ? new File(base)
				: new File(System.getProperty("user.home"));
		File dir = new File(parent, "." + configDirName);
		if (!checkDirectory(dir)) {
			return null;
		}
		try {
			configDirPath = dir.getCanonicalPath();
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
		return configDirPath;
	}

	/**
	 * Whether the folder exists, after making it when it is missing, and can be written.
	 */
	protected boolean checkDirectory(File dir) {
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.isDirectory() && dir.canWrite();
	}
}
