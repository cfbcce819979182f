package com.tf.common.manager;

import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLog;
import com.tf.common.openxml.StringSplitter;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Singleton that reads application settings from system properties and memoizes the parsed results
 * in a shared cache keyed by property name plus suffix. Cached values are never invalidated, so
 * property changes made after the first lookup are not seen.
 */
public class AppManager {
    // System properties
    protected static final String BUILD_KEY                 = "BUILD";          //$NON-NLS-1$
    protected static final String CODEBASE_KEY              = "CodeBase";       //$NON-NLS-1$

    protected static final String LIBRARY_KEY               = "LIBRARY";        //$NON-NLS-1$
    protected static final String CMDLINE_KEY               = "CMDLINE";        //$NON-NLS-1$
    protected static final String DEFAULT_APPS_KEY          = "DEFAULT_APPS";   //$NON-NLS-1$
    protected static final String APPS_KEY                  = "APPS";           //$NON-NLS-1$
    protected static final String ADDONS_KEY                = "ADDONS";         //$NON-NLS-1$
    protected static final String EXTAPPS_KEY               = "EXTAPPS";        //$NON-NLS-1$

    protected static final String CHECKSUM_ZIP_KEY          = "ChecksumZIP";    //$NON-NLS-1$
    protected static final String CHECKSUM_VALUE_KEY        = "ChecksumVALUE";  //$NON-NLS-1$
    protected static final String SIZE_VALUE_KEY            = "SizeVALUE";      //$NON-NLS-1$

    protected static final String UI_LOCALE_PROPERTY        = "tfo.locale.ui";
    protected static final String UI_LOCALE_LIST_KEY        = "UI_LOCALE_LIST";
    protected static final String APP_LOCALE_PROPERTY       = "tfo.locale.app";
    protected static final String APP_LOCALE_LIST_KEY       = "APP_LOCALE_LIST";

    protected static final String APPINFO_SUFFIX            = "_APPINFO";       //$NON-NLS-1$
    protected static final String ATTR_SUFFIX               = "_ATTR";          //$NON-NLS-1$
    protected static final String INSTALL_SUFFIX            = "_INSTALL";       //$NON-NLS-1$
    protected static final String EXECUTE_SUFFIX            = "_EXECUTE";       //$NON-NLS-1$
    protected static final String EXTENDED_SUFFIX           = "_EXTENDED";      //$NON-NLS-1$
    protected static final String WARNING_SUFFIX            = "_WARNING";       //$NON-NLS-1$
    protected static final String WARNING_VER_SUFFIX        = "_WARNING_VER";   //$NON-NLS-1$

    protected static final String PDNAME_SUFFIX             = "_PDNAME";        //$NON-NLS-1$
    protected static final String MAINCLASS_SUFFIX          = "_MAINCLASS";     //$NON-NLS-1$
    protected static final String APPID_SUFFIX              = "_APPID";         //$NON-NLS-1$
    protected static final String EDITCLASS_SUFFIX          = "_EDITCLASS";     //$NON-NLS-1$
    protected static final String VIEWCLASS_SUFFIX          = "_VIEWCLASS";     //$NON-NLS-1$

    protected static final String TO_LANG_SUFFIX            = "_TO_LANG";

    protected static final AppManager INSTANCE;

    /**
     * Holds values of several types under one key space (BuildVersion, StringList, Vector,
     * AppAttributes, String). Each key must always hold the same type, or the casts in the getters
     * throw ClassCastException.
     */
    protected Hashtable cache;
    protected StringList appNames;

    static {
        // The properties file has to be loaded before INSTANCE is created so that its values are
        // present in System properties before any getter reads and caches them.
        if (FeatureFlags.isPropertiesFileEnabled()) {
            String propertiesFile = SystemEnv.getCurrent().getPropertiesFile();
            if (propertiesFile != null) {
                loadProperties(propertiesFile);
            }
        }
        INSTANCE = new AppManager();
    }

    //================================================================================================
    //  Methods
    //------------------------------------------------------------------------------------------------

    /**
     * Returns singleton.
     */
    public static AppManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reads simple key=value lines in UTF-8 and copies them into the System properties,
     * overwriting existing keys. Any read error is logged and the remaining lines are skipped.
     */
    private static void loadProperties(String propertiesFile) {
        LineNumberReader reader = null;
        try {
            reader = new LineNumberReader(new InputStreamReader(new FileInputStream(propertiesFile),"UTF-8"));
            String line;
            // ready() can return false before the end of a file whose stream cannot report
            // available bytes, which would stop reading early. The null check covers a readLine at
            // the end of the stream.
            while (reader.ready()) {
                if ((line = reader.readLine()) != null) {
                    // Remove white space from both ends
                    line = line.trim();

                    // Skip comments and check for malformed lines
                    if (!line.startsWith("#") && line.indexOf("=") > -1) {
                        int index = line.indexOf("=");
                        String key = line.substring(0, index);
                        String value = line.substring(index + 1);
                        System.getProperties().setProperty(key, value);
                    }
                }
            }
            reader.close();
            // The reader is set to null so that the finally block does not close it a second time.
            reader = null;
        } catch (Exception e) {
            DebugLog.error(DebugCategory.COMMON, "", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    // Ignore close error
                }
            }
        }
    }

    /**
     * Constructor.
     */
    protected AppManager() {
        cache = new Hashtable();
        appNames = new StringList();
    }

    /**
     * Returns the build number, or -1 if it is not set or malformed.
     *
     * @return build number
     */
    public float getBuild() {
        // Only a successful parse is cached. A missing or unparsable value is looked up and parsed
        // again on every call.
        BuildVersion val = (BuildVersion) cache.get(BUILD_KEY);
        if (val != null) {
            return val.floatValue();
        }

        String value = System.getProperty(BUILD_KEY);
        if (value == null) {
            return -1;
        }

        try {
            val = new BuildVersion(value);
            cache.put(BUILD_KEY, val);

            return val.floatValue();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Returns the application base directory.
     * This is the directory from which all applications will be initiated.
     *
     * @return application base directory
     */
    public String getCodeBase() {
        // First check for explicit CodeBase, otherwise use the package directory
        String codeBase = System.getProperty(CODEBASE_KEY);
        if (codeBase == null || codeBase.equals("")) {
            codeBase = "file://" + SystemEnv.getCurrent().getPackageDirectory();
        }

        // If the codebase doesn't end with a '/' then do so now
        if (!codeBase.endsWith("/")) {
            codeBase = codeBase + "/";
        }

        return codeBase;
    }

    /**
     * Gets the command line arguments.
     */
    public String getCmdLine() {
        return System.getProperty(CMDLINE_KEY);
    }

    /**
     * Gets the class library.
     *
     * @return class libraries
     */
    public StringList getLibrary() {
        // Returns null while LIBRARY is unset. Nothing is cached in that case, so a property set
        // later is still picked up.
        StringList val = (StringList) cache.get(LIBRARY_KEY);
        if (val != null) {
            return val;
        }

        String value = System.getProperty(LIBRARY_KEY);
        if (value != null) {
            val = new StringList(value);
            cache.put(LIBRARY_KEY, val);
        }

        return val;
    }

    /**
     * Returns the default applications for this build.
     *
     * @return applications
     */
    public Vector getDefaultApps() {
        // The same load pattern is repeated for APPS, ADDONS and EXTAPPS. The list is built from a
        // comma-separated property, entries that fail to parse are dropped, and the result is
        // cached even when empty. Callers share the cached Vector, so changing it changes every
        // later result.
        Vector apps = (Vector) cache.get(DEFAULT_APPS_KEY);
        if (apps != null) {
            return apps;
        }

        apps = new Vector();

        // Get value
        String value = System.getProperty(DEFAULT_APPS_KEY);
        if (value != null) {
            // Add each application to the list
            ApplicationInfo appInfo = null;
            String[] entries = StringSplitter.split(value, ",");
            for (int i = 0, length = entries.length; i < length; i++) {
                try {
                    appInfo = new ApplicationInfo(entries[i]);
                    apps.addElement(appInfo);
                } catch (Exception e) {
                    // Skip malformed app info strings
                }
            }
        }

        cache.put(DEFAULT_APPS_KEY, apps);

        return apps;
    }

    @Deprecated
    public Vector getApps() {
        Vector apps = (Vector) cache.get(APPS_KEY);
        if (apps != null) {
            return apps;
        }

        apps = new Vector();

        // Get value
        String value = System.getProperty(APPS_KEY);
        if (value != null) {
            // Add each application to the list
            ApplicationInfo appInfo = null;
            String[] entries = StringSplitter.split(value, ",");
            for (int i = 0, length = entries.length; i < length; i++) {
                try {
                    appInfo = new ApplicationInfo(entries[i]);
                    apps.addElement(appInfo);
                } catch (Exception e) {
                    // Skip malformed app info strings
                }
            }
        }

        cache.put(APPS_KEY, apps);

        return apps;
    }

    /**
     * Builds its list from APPS but keeps only entries whose _ATTR property parses and is marked
     * installable. Entries without attributes are left out. The result is cached under a separate
     * key so it cannot collide with the unfiltered list.
     */
    public Vector getInstallApps() {
        Vector apps = (Vector) cache.get(APPS_KEY + INSTALL_SUFFIX);
        if (apps != null) {
            return apps;
        }

        apps = new Vector();

        // Get value
        String value = System.getProperty(APPS_KEY);
        if (value != null) {
            // Add each application to the list
            ApplicationInfo appInfo = null;
            String[] entries = StringSplitter.split(value, ",");
            for (int i = 0, length = entries.length; i < length; i++) {
                try {
                    appInfo = new ApplicationInfo(entries[i]);
                    String pdName = appInfo.getName();
                    AppAttributes attrs = getAppAttributes(pdName);
                    if (attrs != null && attrs.isInstallable()) {
                        apps.addElement(appInfo);
                    }
                } catch (Exception e) {
                    // Skip malformed app info strings
                }
            }
        }

        cache.put(APPS_KEY + INSTALL_SUFFIX, apps);

        return apps;
    }

    /**
     * Same as getInstallApps, except the filter is the executable flag.
     */
    public Vector getExecuteApps() {
        Vector apps = (Vector) cache.get(APPS_KEY + EXECUTE_SUFFIX);
        if (apps != null) {
            return apps;
        }

        apps = new Vector();

        // Get value
        String value = System.getProperty(APPS_KEY);
        if (value != null) {
            // Add each application to the list
            ApplicationInfo appInfo = null;
            String[] entries = StringSplitter.split(value, ",");
            for (int i = 0, length = entries.length; i < length; i++) {
                try {
                    appInfo = new ApplicationInfo(entries[i]);
                    String pdName = appInfo.getName();
                    AppAttributes attrs = getAppAttributes(pdName);
                    if (attrs != null && attrs.isExecutable()) {
                        apps.addElement(appInfo);
                    }
                } catch (Exception e) {
                    // Skip malformed app info strings
                }
            }
        }

        cache.put(APPS_KEY + EXECUTE_SUFFIX, apps);

        return apps;
    }

    @Deprecated
    public Vector getAddons() {
        Vector apps = (Vector) cache.get(ADDONS_KEY);
        if (apps != null) {
            return apps;
        }

        apps = new Vector();

        // Get value
        String value = System.getProperty(ADDONS_KEY);
        if (value != null) {
            // Add each addon to the list
            ApplicationInfo appInfo = null;
            String[] entries = StringSplitter.split(value, ",");
            for (int i = 0, length = entries.length; i < length; i++) {
                try {
                    appInfo = new ApplicationInfo(entries[i]);
                    apps.addElement(appInfo);
                } catch (Exception e) {
                    // Skip malformed app info strings
                }
            }
        }

        cache.put(ADDONS_KEY, apps);

        return apps;
    }

    public Vector getAddonsInstall() {
        Vector apps = (Vector) cache.get(ADDONS_KEY + INSTALL_SUFFIX);
        if (apps != null) {
            return apps;
        }

        apps = new Vector();

        // Get value
        String value = System.getProperty(ADDONS_KEY);
        if (value != null) {
            // Add each addon to the list
            ApplicationInfo appInfo = null;
            String[] entries = StringSplitter.split(value, ",");
            for (int i = 0, length = entries.length; i < length; i++) {
                try {
                    appInfo = new ApplicationInfo(entries[i]);
                    String pdName = appInfo.getName();
                    AppAttributes attrs = getAppAttributes(pdName);
                    if (attrs != null && attrs.isInstallable()) {
                        apps.addElement(appInfo);
                    }
                } catch (Exception e) {
                    // Skip malformed app info strings
                }
            }
        }

        cache.put(ADDONS_KEY + INSTALL_SUFFIX, apps);

        return apps;
    }

    public Vector getAddonsExecute() {
        Vector apps = (Vector) cache.get(ADDONS_KEY + EXECUTE_SUFFIX);
        if (apps != null) {
            return apps;
        }

        apps = new Vector();

        // Get value
        String value = System.getProperty(ADDONS_KEY);
        if (value != null) {
            // Add each addon to the list
            ApplicationInfo appInfo = null;
            String[] entries = StringSplitter.split(value, ",");
            for (int i = 0, length = entries.length; i < length; i++) {
                try {
                    appInfo = new ApplicationInfo(entries[i]);
                    String pdName = appInfo.getName();
                    AppAttributes attrs = getAppAttributes(pdName);
                    if (attrs != null && attrs.isExecutable()) {
                        apps.addElement(appInfo);
                    }
                } catch (Exception e) {
                    // Skip malformed app info strings
                    DebugLog.warn(DebugCategory.COMMON, e.getMessage(), e);
                }
            }
        }

        cache.put(ADDONS_KEY + EXECUTE_SUFFIX, apps);

        return apps;
    }

    @Deprecated
    public Vector getExtApps() {
        Vector apps = (Vector) cache.get(EXTAPPS_KEY);
        if (apps != null) {
            return apps;
        }

        apps = new Vector();

        // Get value
        String value = System.getProperty(EXTAPPS_KEY);
        if (value != null) {
            // Add each external application to the list
            ApplicationInfo appInfo = null;
            String[] entries = StringSplitter.split(value, ",");
            for (int i = 0, length = entries.length; i < length; i++) {
                try {
                    appInfo = new ApplicationInfo(entries[i]);
                    apps.addElement(appInfo);
                } catch (Exception e) {
                    // Skip malformed app info strings
                }
            }
        }

        cache.put(EXTAPPS_KEY, apps);

        return apps;
    }

    public Vector getExtAppsInstall() {
        Vector apps = (Vector) cache.get(EXTAPPS_KEY + INSTALL_SUFFIX);
        if (apps != null) {
            return apps;
        }

        apps = new Vector();

        // Get value
        String value = System.getProperty(EXTAPPS_KEY);
        if (value != null) {
            // Add each external application to the list
            ApplicationInfo appInfo = null;
            String[] entries = StringSplitter.split(value, ",");
            for (int i = 0, length = entries.length; i < length; i++) {
                try {
                    appInfo = new ApplicationInfo(entries[i]);
                    String pdName = appInfo.getName();
                    AppAttributes attrs = getAppAttributes(pdName);
                    if (attrs != null && attrs.isInstallable()) {
                        apps.addElement(appInfo);
                    }
                } catch (Exception e) {
                    // Skip malformed app info strings
                }
            }
        }

        cache.put(EXTAPPS_KEY + INSTALL_SUFFIX, apps);

        return apps;
    }

    public Vector getExtAppsExecute() {
        Vector apps = (Vector) cache.get(EXTAPPS_KEY + EXECUTE_SUFFIX);
        if (apps != null) {
            return apps;
        }

        apps = new Vector();

        // Get value
        String value = System.getProperty(EXTAPPS_KEY);
        if (value != null) {
            // Add each external application to the list
            ApplicationInfo appInfo = null;
            String[] entries = StringSplitter.split(value, ",");
            for (int i = 0, length = entries.length; i < length; i++) {
                try {
                    appInfo = new ApplicationInfo(entries[i]);
                    String pdName = appInfo.getName();
                    AppAttributes attrs = getAppAttributes(pdName);
                    if (attrs != null && attrs.isExecutable()) {
                        apps.addElement(appInfo);
                    }
                } catch (Exception e) {
                    // Skip malformed app info strings
                }
            }
        }

        cache.put(EXTAPPS_KEY + EXECUTE_SUFFIX, apps);

        return apps;
    }

    /**
     * Looks up any property by name as a StringList. Returns null when the property is missing,
     * and a missing property is not cached.
     */
    public StringList getList(String pdName) {
        StringList val = (StringList) cache.get(pdName);
        if (val != null) {
            return val;
        }

        String value = System.getProperty(pdName);
        if (value != null) {
            val = new StringList(value);
            cache.put(pdName, val);
        }

        return val;
    }

    /**
     * Joins the file lists of the application and of each of its extended components, in component
     * order. Missing components add nothing. Duplicates are not removed.
     */
    public StringList getExtendedList(String pdName) {
        StringList val = (StringList) cache.get(pdName + EXTENDED_SUFFIX);
        if (val != null) {
            return val;
        }

        // Enumerate list of application components
        Enumeration components = getAppComponents(pdName).elements();

        // Collect list of application files
        val = new StringList();
        while (components.hasMoreElements()) {
            StringList componentFiles = getList((String) components.nextElement());
            if (componentFiles != null) {
                val.addAll(componentFiles);
            }
        }

        cache.put(pdName + EXTENDED_SUFFIX, val);

        return val;
    }

    /**
     * The first entry is always pdName itself, followed by any extended components from its _ATTR
     * property.
     */
    public StringList getAppComponents(String pdName) {
        StringList files = new StringList(pdName);
        AppAttributes attrs = getAppAttributes(pdName);
        if (attrs != null && attrs.getExtended() != null) {
            files.addAll(attrs.getExtended());
        }

        return files;
    }

    /**
     * Returns null when the property is missing or malformed. Failures are not cached, so every
     * call parses the bad value again.
     */
    public AppAttributes getAppAttributes(String pdName) {
        AppAttributes attrs = (AppAttributes) cache.get(pdName + ATTR_SUFFIX);
        if (attrs != null) {
            return attrs;
        }

        String value = System.getProperty(pdName + ATTR_SUFFIX);
        if (value != null) {
            try {
                attrs = new AppAttributes(value);
            } catch (Exception e) {
                // Skip malformed application info string
            }
        }

        if (attrs != null) {
            cache.put(pdName + ATTR_SUFFIX, attrs);
        }

        return attrs;
    }

    /**
     * Returns an uninstall warning message for a specific package/application. The message may have
     * multiple lines which are delimited by the "\n" string.
     *
     * @param pdName a package definition name
     * @return a warning message with line breaks, may be null
     */
    public String getWarning(String pdName) {
        String msg = (String) cache.get(pdName + WARNING_SUFFIX);
        if (msg != null) {
            return msg;
        }

        String val = System.getProperty(pdName + WARNING_SUFFIX);
        if (val == null) {
            return null;
        }

        // Converts each "\n" pair to a newline. Any other backslash is dropped along with the
        // character after it, so "a\\tb" becomes "ab". A trailing lone backslash is dropped as
        // well.
        if (val.indexOf("\\n") > -1) {
            // Convert "\n" escape sequences into line breaks
            StringBuffer buffer = new StringBuffer();
            String character = null;
            boolean found = false;
            for (int i = 0; i < val.length(); i++) {
                character = val.substring(i, i + 1);

                if (found) {
                    if (character.equals("n")) {
                        buffer.append("\n");
                    }
                    found = false;
                } else if (character.equals("\\")) {
                    found = true;
                } else {
                    buffer.append(character);
                }
            }

            val = buffer.toString();

            cache.put(pdName + WARNING_SUFFIX, val);

            return val;
        }

        cache.put(pdName + WARNING_SUFFIX, val);

        return val;
    }

    /**
     * Returns the version label of the warning for the specified plug-in, "Beta" by default.
     *
     * @param pdName a package definition name
     * @return the warning version, or null if the plug-in has no warning
     */
    public String getWarningVersion(String pdName) {
        // Get warning string
        String val = getWarning(pdName);
        if (val == null) {
            return null;
        }

        // Get warning version or default
        val = System.getProperty(pdName + WARNING_VER_SUFFIX);
        if (val == null) {
            val = "Beta";
        }

        return val;
    }

    /**
     * Returns the checksum for the specified file or directory within a ZIP file.
     *
     * @param fileName a resource identifier
     * @return a checksum value
     */
    public long getChecksum(String fileName) {
        // Returns -1 when nothing is known. An entry in FileCache always takes priority over the
        // value from the property table.
        long checksum = -1L;

        // First check the checksum table
        if (hasChecksumValues()) {
            StringList zipList = (StringList) cache.get(CHECKSUM_ZIP_KEY);
            StringList checksumList = (StringList) cache.get(CHECKSUM_VALUE_KEY);

            // Check for correct data structures
            if (zipList == null || checksumList == null || zipList.size() != checksumList.size()) {
                return -1;
            }

            // Look for filename
            int index = zipList.indexOf(fileName);
            if (index == -1) {
                return -1;
            }

            // Try to parse checksum
            String value = checksumList.get(index);
            if (value == null || value.equals("")) {
                return -1;
            }
            try {
                // If the value cannot be parsed, checksum stays -1, but FileCache can still supply
                // a value.
                checksum = Long.parseLong(value);
            } catch (NumberFormatException e) {
                // Fail quietly
            }
        }

        // Next check the FileCache
        FileInfo fileInfo = FileCache.getInstance().getFileInfo(fileName);
        if (fileInfo != null) {
            checksum = fileInfo.getChecksum();
        }

        return checksum;
    }

    /**
     * Returns the size for the specified file or directory within a ZIP file.
     *
     * @param fileName a resource identifier
     * @return a size value
     */
    public long getSize(String fileName) {
        // Uses the same rules as getChecksum, with SizeVALUE as the list that runs parallel to
        // ChecksumZIP.
        long size = -1L;

        // First check the size table
        if (hasSizeValues()) {
            StringList zipList = (StringList) cache.get(CHECKSUM_ZIP_KEY);
            StringList sizeList = (StringList) cache.get(SIZE_VALUE_KEY);

            // Check for correct data structures
            if (zipList == null || sizeList == null || zipList.size() != sizeList.size()) {
                return -1;
            }

            // Look for filename
            int index = zipList.indexOf(fileName);
            if (index == -1) {
                return -1;
            }

            // Try to parse size
            String value = sizeList.get(index);
            if (value == null || value.equals("")) {
                return -1;
            }
            try {
                size = Long.parseLong(value);
            }
            catch (NumberFormatException e) {
                // Fail quietly
            }
        }

        // Next check the FileCache
        FileInfo fileInfo = FileCache.getInstance().getFileInfo(fileName);
        if (fileInfo != null) {
            size = fileInfo.getSize();
        }

        return size;
    }

    /**
     * Returns the version of a file.
     *
     * @param fileName a resource identifier
     * @return a build version
     */
    public BuildVersion getFileVersion(String fileName) {
        // Never throws NullPointerException from the lookup, because getFileInfo always returns an
        // object.
        return getFileInfo(fileName).getVersion();
    }

    /**
     * Returns the build file info for a file.
     *
     * @param fileName a resource identifier
     * @return the file info
     */
    public FileInfo getFileInfo(String fileName) {
        // Check the cache
        FileInfo fileInfo = FileCache.getInstance().getFileInfo(fileName);
        if (fileInfo != null) {
            return fileInfo;
        }

        // Not found, return the default
        fileInfo = new FileInfo();
        fileInfo.setBuild(getBuild());
        fileInfo.setChecksum(getChecksum(fileName));
        fileInfo.setSize(getSize(fileName));

        return fileInfo;
    }

    /**
     * Registers all applications.
     */
    public void registerAll() {
        // Default apps
        Vector appInfos = getDefaultApps();
        for (int i = 0; i < appInfos.size(); i++) {
            registerApp((ApplicationInfo) appInfos.elementAt(i));
        }

        // Current apps
        appInfos = getApps();
        for (int i = 0; i < appInfos.size(); i++) {
            registerApp((ApplicationInfo) appInfos.elementAt(i));
        }

        // Addons
        appInfos = getAddons();
        for (int i = 0; i < appInfos.size(); i++) {
            registerApp((ApplicationInfo) appInfos.elementAt(i));
        }

        // External apps
        appInfos = getExtApps();
        for (int i = 0; i < appInfos.size(); i++) {
            registerApp((ApplicationInfo) appInfos.elementAt(i));
        }
    }

    /**
     * Retrieves an <code>ApplicationInfo</code> object for a given PDName.
     * <p>
     * Call after {@link #registerAll()}
     *
     * @param pdName The name of the PD.
     * @return an <code>ApplicationInfo</code> object for a given PDName
     */
    public ApplicationInfo getAppInfo(String pdName) {
        if (pdName == null) {
            return null;
        }

        return (ApplicationInfo) cache.get(pdName + APPINFO_SUFFIX);
    }

    /**
     * Retrieves the package name registered for a given application name.
     * <p>
     * Call after {@link #registerAll()}
     *
     * @param appName an application name
     * @return the package name registered for the application
     */
    public String getPdName(String appName) {
        if (appName == null) {
            return null;
        }

        return (String) cache.get(appName + PDNAME_SUFFIX);
    }

    /**
     * Retrieves a Main class for a given application name.
     * <p>
     * Call after {@link #registerAll()}
     *
     * @param appName an application name
     * @return a Main class for a given application name
     */
    public String getMainClass(String appName) {
        if (appName == null) {
            return null;
        }

        return (String) cache.get(appName + MAINCLASS_SUFFIX);
    }

    /**
     * Retrieves a ApplicationId for a given Main class.
     * <p>
     * Call after {@link #registerAll()}
     *
     * @param mainClass The name of the Main class.
     * @return an ApplicationId for a given Main class
     */
    public String getAppId(String mainClass) {
        if (mainClass == null) {
            return null;
        }

        return (String) cache.get(mainClass + APPID_SUFFIX);
    }

    /**
     * Returns the Edit class name for a given extension.
     * <p>
     * Call after {@link #registerAll()}
     *
     * @param fileExt file extension
     * @return the Edit class name for a given extension
     */
    public String getEditClass(String fileExt) {
        if (fileExt == null) {
            return null;
        }

        return (String) cache.get(fileExt + EDITCLASS_SUFFIX);
    }

    /**
     * Returns the View class name for a given extension.
     * <p>
     * Call after {@link #registerAll()}
     *
     * @param fileExt file extension
     * @return the View class name for a given extension
     */
    public String getViewClass(String fileExt) {
        if (fileExt == null) {
            return null;
        }

        return (String) cache.get(fileExt + VIEWCLASS_SUFFIX);
    }

    /**
     * Returns the document extensions of all registered edit and view applications.
     *
     * @return the registered document extensions
     */
    public String[] getAppNames() {
        // Every extension from every registration is included, so duplicates appear when an
        // extension is registered more than once.
        return appNames.toArray();
    }

    public Vector getUiLocales() {
        loadUiLocales();

        Vector uiLocales = (Vector) cache.get(UI_LOCALE_LIST_KEY);
        if (uiLocales != null && !uiLocales.isEmpty()) {
            // A copy is returned so callers cannot change the cached list. An empty or missing
            // list gives null instead of an empty Vector.
            return new Vector(uiLocales);
        }

        return null;
    }

    protected void loadUiLocales() {
        Vector uiLocales = (Vector) cache.get(UI_LOCALE_LIST_KEY);
        if (uiLocales == null) {
            String value = System.getProperty(UI_LOCALE_PROPERTY);
            if (value != null) {
                uiLocales = new Vector();
                StringTokenizer st = new StringTokenizer(value, ",");
                while (st.hasMoreTokens()) {
                    String token = st.nextToken();

                    // Keep only the part before ':'
                    int index = token.indexOf(":");
                    // Only text before a ':' after the first position is kept. For example,
                    // "en_US:English" becomes "en_US". A token that starts with ':' is kept whole.
                    if (index > 0) {
                        String uiLocale = token.substring(0, index);
                        uiLocales.addElement(uiLocale);
                    } else {
                        uiLocales.addElement(token);
                    }
                }

                cache.put(UI_LOCALE_LIST_KEY, uiLocales);
            }
        }
    }

    public Vector getAppLocales() {
        loadAppLocales();

        Vector appLocales = (Vector) cache.get(APP_LOCALE_LIST_KEY);
        if (appLocales != null && !appLocales.isEmpty()) {
            return new Vector(appLocales);
        }

        return null;
    }

    protected void loadAppLocales() {
        Vector appLocales = (Vector) cache.get(APP_LOCALE_LIST_KEY);
        if (appLocales == null) {
            String value = System.getProperty(APP_LOCALE_PROPERTY);
            if (value != null) {
                appLocales = new Vector();
                StringTokenizer st = new StringTokenizer(value, ",");
                while (st.hasMoreTokens()) {
                    String token = st.nextToken();

                    // Keep only the part before ':'
                    int index = token.indexOf(":");
                    if (index > 0) {
                        String appLocale = token.substring(0, index);
                        appLocales.addElement(appLocale);
                    } else {
                        appLocales.addElement(token);
                    }
                }

                cache.put(APP_LOCALE_LIST_KEY, appLocales);
            }
        }
    }

    /**
     * Inserts an <code>ApplicationInfo</code> object to internal cache.
     *
     * @param appInfo The <code>ApplicationInfo</code> to insert.
     */
    protected void registerApp(ApplicationInfo appInfo) {
        // Nothing is stored under the name, main class or extension keys unless the application
        // has parseable _ATTR attributes.
        if (appInfo == null) {
            return;
        }

        // Cache the ApplicationInfo
        cache.put(appInfo.getName() + APPINFO_SUFFIX, appInfo);

        // Get application attributes
        AppAttributes attrs = getAppAttributes(appInfo.getName());
        if (attrs == null) {
            return;
        }

        if (!attrs.getName().equals("")) {
            // Create an application to package name map
            cache.put(attrs.getName() + PDNAME_SUFFIX, appInfo.getName());

            // Cache main class for convenience
            if (attrs.getMainClass() != null) {
                cache.put(attrs.getName() + MAINCLASS_SUFFIX, attrs.getMainClass());
                // A second key using the upper-cased name (Locale.US, so the result does not
                // depend on the default locale) lets getMainClass succeed when the caller passes
                // the name in all capitals.
                cache.put(attrs.getName().toUpperCase(Locale.US) + MAINCLASS_SUFFIX, attrs.getMainClass());
            }
        }

        if (attrs.getMainClass() != null) {
            // Create an application to ApplicationInfo map
            cache.put(attrs.getMainClass() + APPID_SUFFIX, appInfo.getName());

            // Cache main class when extensions exist
            StringList extns = attrs.getExtensions();
            int type = attrs.getType();
            // The TYPE_ETC case is never reached because this check allows only EDIT and VIEW, so
            // suffix is always set before extensions are stored.
            if (extns != null && (type == AppAttributes.TYPE_EDIT || type == AppAttributes.TYPE_VIEW)) {
                // Store supported extensions per application
                appNames.addAll(extns);

                String suffix = null;
                switch (type) {
                    case AppAttributes.TYPE_EDIT: {
                        suffix = EDITCLASS_SUFFIX;
                        break;
                    }
                    case AppAttributes.TYPE_VIEW: {
                        suffix = VIEWCLASS_SUFFIX;
                        break;
                    }
                    case AppAttributes.TYPE_ETC: {
                        break;
                    }
                }

                // Cache the default application for each extension
                for (int i = 0; i < extns.size(); i++) {
                    cache.put(extns.get(i) + suffix, attrs.getMainClass());
                }
            }
        }
    }

    /**
     * The values are usable only together with the ChecksumZIP file names. Each list is parsed
     * once and then served from the cache.
     */
    protected boolean hasChecksumValues() {
        // First check for the checksum zip file names
        if (!hasChecksumZip()) {
            return false;
        }

        // Check the cache to see if the values have already been loaded
        if (cache.get(CHECKSUM_VALUE_KEY) != null) {
            return true;
        }

        // Load the checksum values
        String value = System.getProperty(CHECKSUM_VALUE_KEY);
        if (value == null) {
            return false;
        }
        StringList valueList = new StringList(value);
        cache.put(CHECKSUM_VALUE_KEY, valueList);

        return true;
    }

    protected boolean hasSizeValues() {
        // First check for the checksum zip file names
        if (!hasChecksumZip()) {
            return false;
        }

        // Check the cache to see if the values have already been loaded
        if (cache.get(SIZE_VALUE_KEY) != null) {
            return true;
        }

        // Load the size values
        String value = System.getProperty(SIZE_VALUE_KEY);
        if (value == null) {
            return false;
        }
        StringList valueList = new StringList(value);
        cache.put(SIZE_VALUE_KEY, valueList);

        return true;
    }

    /**
     * Loads the file-name list that both the checksum table and the size table depend on.
     */
    protected boolean hasChecksumZip() {
        if (cache.get(CHECKSUM_ZIP_KEY) != null) {
            return true;
        }

        String value = System.getProperty(CHECKSUM_ZIP_KEY);
        if (value == null) {
            return false;
        }
        StringList fileList = new StringList(value);
        cache.put(CHECKSUM_ZIP_KEY, fileList);

        return true;
    }
}
