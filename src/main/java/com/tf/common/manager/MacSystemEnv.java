package com.tf.common.manager;

import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLog;

import java.io.File;
import java.io.IOException;

public class MacSystemEnv extends SystemEnv {

    public static final String PREFS_NAME = "ThinkFree Office 3 Prefs";

    /**
     * @see SystemEnv#getUserConfigDirectory()
     */
    @Override
    public String getUserConfigDirectory() {
        // The resolved path is cached in configDirPath. A null result is not cached, so it is
        // computed again on the next call.
        if (configDirPath != null) {
            return configDirPath;
        }
        
        File userConfigDir = null;
        String userConfigDirString = System.getProperty("tfo.user-config-directory");
        // Check if user-configured directory exists
        if (null != userConfigDirString) {
            File configDir = new File(userConfigDirString);
            // An unusable configured directory falls back to the home directory. A usable one gets
            // configDirName appended below it.
            if (!checkDirectory(configDir)) {
                // User-configured configuration directory does not exist - construct default
                userConfigDir = new File(System.getProperty("user.home"), configDirName);
            } else {
                // User-configured configuration directory exists
                userConfigDir = new File(configDir, configDirName);
            }
        } else {  // no configured directory: use Library/Preferences in the user's home
            // Uses "." when "user.home" is unset, and avoids a doubled separator.
            String home = System.getProperty("user.home", ".");
            String userConfigDirPath = home
                    + (home.endsWith(File.separator) ? "" : File.separator) + "Library"
                    + File.separator + "Preferences" + File.separator + configDirName;
            userConfigDir = new File(userConfigDirPath);
        }
        // Give up if the user config dir is not usable.
        if (!checkDirectory(userConfigDir)) {
            return null;
        }
        try {
            configDirPath = userConfigDir.getCanonicalPath();
            return configDirPath;
        } catch (IOException ioe) {
            DebugLog.error(DebugCategory.COMMON, ioe.getMessage(), ioe);
            return null;
        }
    }
    
    /**
     * @see SystemEnv#getPackageFilePath()
     */
    @Override
    public String getPackageFilePath() {
        String pkgDir = getPackageDirectory();
        if (null == pkgDir) {
            return null;
        }

        int productVersion = FeatureFlags.getProductVersion();
        // Product version 3 adds the "_mac" suffix, giving "tfo.txp_mac". Every other version
        // gives "tfo.txp".
        if (productVersion == 3) {
        	return pkgDir + File.separator + "tfo" + ".txp" + "_mac";
		}
        return pkgDir + File.separator + "tfo" + ".txp";
    }

	MacSystemEnv() {
    }
}
