/*
 * Keeps the user's preference settings in static fields, reads them from and writes them to a
 * properties file named "profile" in the user config directory, and reports some changes to
 * PropertyChangeListeners. getInstance builds the single instance lazily: loadDefaults captures
 * the current static values as string defaults, the constructor applies them, and loadProfile
 * overlays the values from the file. Setters change the shared static values, while profileDirty,
 * toolbarDirty, the raw Properties and the listeners belong to the instance. saveProfile copies
 * the static values back into the Properties object, builds the file in memory and then writes it
 * out.
 */
package com.tf.common.manager;

import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLog;
import com.tf.common.util.ExtendedProperties;
import com.tf.io.XFUtil;
import com.tf.io.XFile;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

public class UserProfile {

    public static final String TOOLBAR_ICON_LIST = "ToolbarIconList";
    public static final String TOOLBAR_ICON_LIST_SELECTED = "ToolbarIconListSelected";
    public static final String ADDRESSBOOK_SERVER_NAME = "AddressbookServerName";
    public static final String CONVERSION_SERVER_NAME = "ConversionServerName";
    public static final String STARTUP_SESSION_NAME = "StartupSessionName";
    public static final String STARTUP_LAST_SESSION = "StartupLastSession";
    public static final String SKIN_NAME = "SkinName";
    public static final String LOOK_AND_FEEL = "LookAndFeel";
    public static final String FONT_NAME = "font_name";
    public static final String FONT_SIZE = "font_size";

    public static final String LOCALE = "locale";

    // default properties
    static Properties defaults;

    /**
     * Set by getInstance only after the constructor returns, so it stays null if loadDefaults or
     * the constructor throws, and a later call tries again.
     */
    static private UserProfile instance;

    public final static int TOOLBAR_SHAPE_HORIZONTAL = 0x11; // == 17
    public final static int TOOLBAR_SHAPE_VERTICAL = 0x10;// == 16
    public final static int TOOLBAR_SHAPE_FLOATING = 0x20;// == 32
    public final static int TOOLBAR_SHAPE_DOCKED = 0x12;// == 18

    static public String DEFAULT_USER = "guest";

    static int defaultCacheOption = 0; // 0:shared(SA), 1:dedicated-online(DO),
                                       // 2:dedicated-application(DA)

    static int pinNumber = 1;
    static boolean profileModified = false; // profile content modification
                                            // status
    boolean profileDirty = false; // profile dirty status
    boolean toolbarDirty = false; // toolbar shape or list changed

    /**
     * Starts as DEFAULT_USER; getInstance replaces it with tfo.online.user in online mode when
     * that property is set, and getUserName returns it only while tfo.user.name is unset.
     */
    static String profileOwner = DEFAULT_USER;
    static String currentUserId;
    static String currentSessionKey;

    private java.awt.Dimension dialogSize = null;
    private java.awt.Point dialogLocation = null;

    /**
     * Holds the raw key/value pairs last read from or about to be written to the file;
     * loadFromStream swaps in a fresh object, so keys kept only here, such as LOOK_AND_FEEL, come
     * from the last file loaded.
     */
    Properties profile;
    PropertyChangeSupport changeSupport;

    // <<Properties definition>>

    // IME MODE definition
    public static final int IME_OFF = 0;
    public static final int IME_CTRL_SPACE = 0x10;

    public static final int IME_ON = 1;
    public static final int IME_KEY_SHIFT_SPACE = 0x11;

    // CACHE option definition
    public static final int CACHE_SHARED = 0;
    public static final int CACHE_DEDICATED_ONLINE = 1;
    public static final int CACHE_DEDICATED_APP = 2;

    // property names
    public static final String PIN_NUMBER = "PIN_NUMBER";
    public static final String PROF_MODI = "PROF_MODI";
    public static final String IME_MODE = "IME_MODE";
    public static final String IME_KEY = "IME_KEY";
    public static final String CACHE_OPTION = "CACHE_OPTION";
    public static final String FILE_TRANSFER_ENCODING = "FILE_TRANSFER_ENCODING";

    // < <user information >>
    public static final String INFO_USERNAME = "INFO_USERNAME";
    public static final String INFO_INITIALS = "INFO_INITIALS";

    // user setup setting not to show the dialog of user profile again
    public static final String NO_MORE_WARNING = "NO_MORE_WARNING";

    public static final String USER_DIC_LIST = "USER_DIC_LIST";
    public static final String USE_AUTO_CORRECTOR = "USE_AUTO_CORRECTOR";
    public static final String USE_BEEP_FOR_CORRECTOR = "USE_BEEP_FOR_CORRECTOR";

    // WebFolder
    // propertyName
    public static final String WEBDAV_LIST = "WEBDAV_LIST";
    public static final String TOOLBAR_SHAPE = "TOOLBAR_SHAPE";
    public static final String TOOLBAR_LIST = "TOOLBAR_LIST";
    // ToolbarModified
    public static final String TOOLBAR_MODIFIED = "TOOLBAR_MODIFIED";

    public static final int KEY_CODE_SPECIAL_W = 0x71;
    public static final int KEY_CODE_SPECIAL_X = '0';
    public static final int KEY_CODE_SPECIAL_Y = '1';
    public static final int KEY_CODE_SPECIAL_Z = 0x73;

    /**
     * These starting values are what loadDefaults copies into defaults, so they serve as the
     * built-in defaults as long as nothing changes them before the first getInstance call.
     */
    static int imeMode = IME_KEY_SHIFT_SPACE;

    static int imeKey = KeyEvent.VK_0;
    static boolean fileTransferEncoding = false;
    static int cacheOption = CACHE_SHARED;
    static boolean profileLoaded = false;
    static String infoUsername = "";
    static String infoInitials = "";
    static boolean noMoreWarning = false;

    static String userDicList = null;
    static boolean useAutoCorrector = false;
    static boolean useBeepForCorrector = false;

    static String webdavList = "";

    // toolbar shape
    static int toolbarShape = 0;
    static String toolbarList = "";

    // File dialog - size
    public static final String FILE_DIALOG_SIZE = "FILE_DIALOG_SIZE";
    // File dialog - location
    public static final String FILE_DIALOG_LOCATION = "FILE_DIALOG_LOCATION";

    // <</Properties>>

    static void loadDefaults() {
        DebugLog.debug(DebugCategory.COMMON, "[PFM] loadDefault");

        // cacheOption initialization
        String cacheDefault = System.getProperty("tfo.cache.default");

        // Any value other than "DA" or "DO", including an unset property and "SA", selects the
        // shared cache.
        if (cacheDefault == null) {
            defaultCacheOption = CACHE_SHARED;
        } else if (cacheDefault.equals("SA")) {
            defaultCacheOption = CACHE_SHARED;
        } else if (cacheDefault.equals("DA")) {
            defaultCacheOption = CACHE_DEDICATED_APP;
        } else if (cacheDefault.equals("DO")) {
            defaultCacheOption = CACHE_DEDICATED_ONLINE;
        } else {
            defaultCacheOption = CACHE_SHARED;
        }

        // Setting cacheOption first means the later setCacheOption call in applyDefaults sees an
        // equal value and fires no event.
        cacheOption = defaultCacheOption;

        // defaults initialization
        defaults = new ExtendedProperties();
        // Every default is stored as a string, so readers parse it back: ints with
        // Integer.parseInt and booleans by comparing with "true".
        defaults.put(IME_MODE, imeMode + "");
        defaults.put(IME_KEY, imeKey + "");
        defaults.put(FILE_TRANSFER_ENCODING, fileTransferEncoding + "");
        defaults.put(CACHE_OPTION, cacheOption + "");

        defaults.put(INFO_USERNAME, infoUsername);
        defaults.put(INFO_INITIALS, infoInitials);
        defaults.put(NO_MORE_WARNING, noMoreWarning + "");

        defaults.put(USE_AUTO_CORRECTOR, useAutoCorrector + "");
        defaults.put(USE_BEEP_FOR_CORRECTOR, useBeepForCorrector + "");
        defaults.put(USER_DIC_LIST, (userDicList == null) ? "" : userDicList);

        defaults.put(TOOLBAR_SHAPE, toolbarShape + "");
        defaults.put(TOOLBAR_LIST, toolbarList);
    }

    private void dumpWebFolderList() {
        DebugLog.debug(DebugCategory.COMMON, "> WebFolderList =" + getWebdavTable());
    }

    /**
     * Creates a new instance of UserProfile
     */
    UserProfile() {
        profile = new ExtendedProperties();
        changeSupport = new PropertyChangeSupport(this);

        // defaults must already exist here, since applyDefaults reads it and would throw
        // NullPointerException; getInstance guarantees this by calling loadDefaults first.
        applyDefaults();

        DebugLog.debug(DebugCategory.COMMON, "PFM:DUMP INITIAL PROFILE STATUS -------------");
        dumpWebFolderList();
    }

    /**
     * apply default values to the settings
     */
    private void applyDefaults() {
        
        // apply defaults here for initialization
        DebugLog.info(DebugCategory.COMMON, "[PFM] INIT PROFILE ---");        
        DebugLog.info(DebugCategory.COMMON, " *** " + infoInitials);
        DebugLog.info(DebugCategory.COMMON, " *** " + defaults.getProperty(INFO_INITIALS));

        // The pin and profileModified are reset directly because neither has an entry in defaults.
        setPinNumber(0);
        profileModified = false;

        // Since defaults were copied from these same static values, the comparing setters usually
        // see no change, while setUserDicList and the two corrector setters set profileDirty on
        // every call.
        setCacheOption(Integer.parseInt(defaults.getProperty(CACHE_OPTION)));
        setInfoUsername(defaults.getProperty(INFO_USERNAME));
        setInfoInitials(defaults.getProperty(INFO_INITIALS));
        setNoMoreWarning(defaults.getProperty(NO_MORE_WARNING).equals("true"));

        setUseAutoCorrector(defaults.getProperty(USE_AUTO_CORRECTOR).equals("true"));
        setUseBeepForCorrector(defaults.getProperty(USE_BEEP_FOR_CORRECTOR).equals("true"));
        setUserDicList(defaults.getProperty(USER_DIC_LIST));

        setToolbarShape(Integer.parseInt(defaults.getProperty(TOOLBAR_SHAPE)));
        setToolbarList(defaults.getProperty(TOOLBAR_LIST));

        // Toolbar setters only raise toolbarDirty; one TOOLBAR_MODIFIED event is fired here with
        // placeholder old and new values, which differ so PropertyChangeSupport delivers it, and
        // the flag is then cleared.
        if (toolbarDirty)
            changeSupport.firePropertyChange(TOOLBAR_MODIFIED, "OLDVALUE", "NEWVALUE");

        toolbarDirty = false;
    }

    public void addChangeListener(PropertyChangeListener l) {
        changeSupport.addPropertyChangeListener(l);
    }

    public void removeChangeListener(PropertyChangeListener l) {
        changeSupport.removePropertyChangeListener(l);
    }

    /**
     * Gets instance.
     * 
     * @return Value of instance.
     */
    public static UserProfile getInstance() {

        // Any Throwable is logged rather than thrown; if it occurs after the assignment below, the
        // instance is returned even though loadProfile did not finish.
        if (instance == null) {
            try {
                loadDefaults();

                if (FeatureFlags.isOnline()) {
                    // --- Online specific
                    String onlineUserId = System.getProperty("tfo.online.user");

                    if (onlineUserId != null) {
                        profileOwner = onlineUserId;
                    }
                }

                instance = new UserProfile();
                instance.loadProfile();

            } catch (Throwable t) {
                DebugLog.error(DebugCategory.COMMON, t.getMessage(), t);
            }
        }
        return instance;
    }

    /**
     * load profile
     */
    public boolean loadProfile() {

        DebugLog.debug(DebugCategory.COMMON, "[PFM] --- LOAD PROFILE --- ONLY LOCAL !!!");
        return loadLocalProfile();
    }

    /**
     * load Local profile.
     */
    private boolean loadLocalProfile() {

        // On a failed read the profile is marked dirty and the pin reset to 0, while settings
        // applied before the failure stay in place.
        if (!loadFromFile(getLocalProfilePath())) {
            profileDirty = true;
            setPinNumber(0);
            return false;
        }

        profileDirty = false;
        return true;
    }

    /**
     * loadFromFile loads the profile
     */
    private boolean loadFromFile(final String filepath) {

        XFile file = new XFile(filepath);

        // A missing or unreadable file counts as success after the defaults are applied, so
        // loadLocalProfile then clears profileDirty.
        if (!file.canRead()) {
            // no readable profile: apply the default profile
            DebugLog.debug(DebugCategory.COMMON, " ** profileLoad : FILE NOT EXIST : use default profile");
            try {
                applyDefaults();
            } catch (Exception e) {
                DebugLog.debug(DebugCategory.COMMON, ">>ERROR<< [PFM:loadFromStream] saveFirstProfile FAIL : "
                        + e.toString(), e);
            }
            return true;
        }

        InputStream in = null;

        // A file lacking CACHE_OPTION, TOOLBAR_SHAPE, NO_MORE_WARNING or a corrector key makes
        // loadFromStream throw; that is logged here and reported as false, with the keys read
        // before it already applied.
        try {
            in = XFUtil.getInputStream(file);
            loadFromStream(in);
            return true;

        } catch (Throwable e) {
            DebugLog.debug(DebugCategory.COMMON, ">>ERROR<< [PFM:loadFromStream]" + e.toString(), e);
            return false;
        } finally {
            // The stream is closed on every path, and a failure while closing is ignored.
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {}
            DebugLog.debug(DebugCategory.COMMON, "---- ProfileLoad DONE : DUMP PROFILE ----");
            DebugLog.debug(DebugCategory.COMMON, ">>> " + filepath);

            dumpWebFolderList();
        }
    }

    /**
     * loadFromStream load from profile
     */
    private void loadFromStream(InputStream in) throws IOException {

        DebugLog.debug(DebugCategory.COMMON, "[PFM:load] loadStream START -----");

        // Because a new object replaces the old one, keys missing from the file also disappear
        // from profile.
        profile = new ExtendedProperties();
        profile.load(in);

        String pinNumberStr = profile.getProperty(PIN_NUMBER);
        // A file without PIN_NUMBER gives pin 1, unlike the 0 set when no file could be read.
        setPinNumber((pinNumberStr == null) ? 1 : Integer.parseInt(pinNumberStr));

        String profileModifiedStr = profile.getProperty(PROF_MODI);
        // Only the exact text "true" sets profileModified; a missing or other value gives false.
        profileModified = (profileModifiedStr == null) ? false : profileModifiedStr.equals("true");
        setCacheOption(Integer.parseInt(profile.getProperty(CACHE_OPTION)));

        setInfoUsername(profile.getProperty(INFO_USERNAME));
        setInfoInitials(profile.getProperty(INFO_INITIALS));
        setNoMoreWarning(profile.getProperty(NO_MORE_WARNING).equals("true"));

        setUseAutoCorrector(profile.getProperty(USE_AUTO_CORRECTOR).equals("true"));
        setUseBeepForCorrector(profile.getProperty(USE_BEEP_FOR_CORRECTOR).equals("true"));
        // A missing key gives a null dictionary list, which getUserDicList then returns as null.
        setUserDicList(profile.getProperty(USER_DIC_LIST));

        // Fires WEBDAV_LIST with the tables decoded before and after; an empty or missing list
        // decodes to null.
        setWebdavList(profile.getProperty(WEBDAV_LIST));

        setToolbarShape(Integer.parseInt(profile.getProperty(TOOLBAR_SHAPE)));
        setToolbarList(profile.getProperty(TOOLBAR_LIST));

        // File dialog - size
        String fileDialogSize = profile.getProperty(FILE_DIALOG_SIZE);

        if (fileDialogSize != null) {
            StringTokenizer st = new StringTokenizer(fileDialogSize, ",");

            try {
                // A missing second token falls back to 400x300.
                // A parse error is logged and leaves the earlier size in place.
                setDialogSize(
                    (st.hasMoreTokens() ? Integer.parseInt(st.nextToken().trim()) : 400),
                    (st.hasMoreTokens() ? Integer.parseInt(st.nextToken().trim()) : 300));
            } catch (Exception e) {
                DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
            }
        }

        // File dialog - location
        String fileDialogLocation = profile.getProperty(FILE_DIALOG_LOCATION);

        if (fileDialogLocation != null) {
            StringTokenizer st = new StringTokenizer(fileDialogLocation, ",");

            try {
                // Unlike the size, these tokens are not trimmed, so "100, 200" fails to parse and
                // is logged, keeping the earlier location; "100,200" gives (100,200) and a missing
                // y gives 0.
                setDialogLocation(
                    (st.hasMoreTokens() ? Integer.parseInt(st.nextToken()) : 0),
                    (st.hasMoreTokens() ? Integer.parseInt(st.nextToken()) : 0));
            } catch (Exception e) {
                DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
            }
        }

        // Fired once after all toolbar values have been read, in the same way as in applyDefaults.
        if (toolbarDirty)
            changeSupport.firePropertyChange(TOOLBAR_MODIFIED, "OLDVALUE", "NEWVALUE");

        toolbarDirty = false;
    }

    /**
     * save profile.
     * 
     * @throws IOException
     */
    public void saveProfile() throws IOException {
        DebugLog.debug(DebugCategory.COMMON, "[PFS:save] ---- SAVE PROFILE ---- ONLY SAVE TO LOCAL !!");
        saveLocalProfile();
    }

    /**
     * Save to file.
     * 
     * @throws IOException
     */
    private void saveToFile(final String filepath) throws IOException {

        XFile file = new XFile(filepath);

        // An existing read-only file is left untouched and the save returns without an error.
        if (file.exists() && !file.canWrite()) {
            return;
        }

        OutputStream out = null;

        try {
            // The profile is written to memory first, so a failure there leaves the file as it was.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            saveToStream(buffer);
            out = XFUtil.getOutputStream(file);
            buffer.writeTo(out);

            DebugLog.debug(DebugCategory.COMMON, "[PFM] profileSave to " + filepath + " :DONE.");

        } catch (IOException e) {
            DebugLog.debug(DebugCategory.COMMON, "[PFM:saveToStream] Exception:" + e.toString(), e);
            // IOExceptions are rethrown as they are, and any other Throwable is wrapped in an
            // IOException, so callers deal with one type.
            throw e;
        } catch (Throwable e) {
            DebugLog.debug(DebugCategory.COMMON, "[PFM:saveToStream] Throwable:" + e.toString(), e);
            throw new IOException(e);
        } finally {
            try {
                if (out != null) {
                    // Failures while flushing or closing are ignored and not reported to the
                    // caller.
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {}
        }
    }

    /**
     * save local profile.
     * 
     * @throws IOException
     */
    private void saveLocalProfile() throws IOException {
        saveToFile(getLocalProfilePath());
    }

    /**
     * saveToStream
     */
    private void saveToStream(OutputStream os) throws IOException {

        // Copies every static setting back into profile before storing; CACHE_DEDICATED_ONLINE is
        // written as "0", so after the next load it reads back as the shared cache.
        profile.put(PIN_NUMBER, getPinNumber() + "");
        // PROF_MODI is saved as true when either the loaded flag or the unsaved-change flag is
        // set.
        profile.put(PROF_MODI, ((profileModified || profileDirty) + ""));
        profile.put(INFO_USERNAME, getInfoUsername());
        profile.put(INFO_INITIALS, getInfoInitials());
        profile.put(NO_MORE_WARNING, isNoMoreWarning() + "");

        // cache option : 0 (share) and others.
        if (cacheOption == CACHE_DEDICATED_ONLINE)
            profile.put(CACHE_OPTION, "0");
        else
            profile.put(CACHE_OPTION, cacheOption + "");

        profile.put(FILE_TRANSFER_ENCODING, fileTransferEncoding + "");

        // A null dictionary list leaves any USER_DIC_LIST entry already in profile unchanged.
        if (userDicList != null) {
            profile.put(USER_DIC_LIST, userDicList);
        }
        profile.put(USE_AUTO_CORRECTOR, useAutoCorrector + "");
        profile.put(USE_BEEP_FOR_CORRECTOR, useBeepForCorrector + "");

        profile.put(WEBDAV_LIST, webdavList);
        profile.put(TOOLBAR_SHAPE, toolbarShape + "");
        profile.put(TOOLBAR_LIST, toolbarList);

        // The getters fill in defaults when nothing is set, so location and size are always
        // written; the default location centres the dialog using the screen size from Toolkit.
        Point location = getDialogLocation();
        profile.put(FILE_DIALOG_LOCATION, location.x + "," + location.y);

        Dimension size = getDialogSize();
        profile.put(FILE_DIALOG_SIZE, size.width + "," + size.height);

        try {
            // Properties.store writes the header text as a comment line followed by every entry.
            profile.store(os, "ThinkFree Office Profile");
        } catch (Exception e) {
            DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
            throw e;
        }
    }

    /**
     * get local profile path.
     */
    private String getLocalProfilePath() {
        // For example, a config directory cfg gives cfg followed by the platform separator and
        // "profile".
        String localProfilePath = getLocalConfigDir() + System.getProperty("file.separator") + "profile";

        DebugLog.debug(DebugCategory.COMMON, "    localProfilePath : " + localProfilePath);
        return localProfilePath;
    }

    /**
     * get user home directory.
     */
    public String getUserHome() {
        return System.getProperty("user.home");
    }

    /**
     * get local config directory.
     */
    public String getLocalConfigDir() {
        // If SystemEnv returns null, the File constructor below throws NullPointerException, which
        // reaches the caller.
        String localConfigDir = SystemEnv.getCurrent().getUserConfigDirectory();

        // check directory.
        File f = new File(localConfigDir);
        // Creates the directory and any missing parents; the result of mkdirs is not checked.
        if (!f.exists() || !f.isDirectory())
            // if not exist, create directory.
            f.mkdirs();

        DebugLog.debug(DebugCategory.COMMON, "[PFM:getLocalConfigdir] localConfigDir : " + localConfigDir);

        return localConfigDir;
    }

    /**
     * get User Name
     */
    public String getUserName() {
        // The tfo.user.name system property, when set, takes precedence over profileOwner.
        String userName = System.getProperty("tfo.user.name");

        if (userName != null)
            return userName;

        return profileOwner;
    }

    /**
     * set profile owner
     */
    public void setProfileOwner(String username, boolean checkOnly) {

        if (profileOwner.equals(username)) {
            DebugLog.debug(DebugCategory.COMMON, "[PFM] ProfileOwner NOT changed. - " + username);
        } else {
            profileOwner = username;
        }
    }

    /**
     * Get profile owner.
     */
    public String getProfileOwner() {
        // Returns tfo.user.name when that is set, so the result can differ from the name passed to
        // setProfileOwner.
        return getUserName();
    }

    /**
     * Set current user id.
     */
    public void setCurrentUserId(final String userId) {

        if ((currentUserId == null) || !currentUserId.equals(userId)) {
            currentUserId = userId;
        }
    }

    /**
     * get current user id.
     */
    public String getCurrentUserId() {
        return currentUserId;
    }

    /**
     * Set currentSessionKey
     */
    public void setCurrentSessionKey(final String sessionKey) {

        // Once a key is set, passing a null sessionKey throws NullPointerException from equals.
        if ((currentSessionKey == null) || !sessionKey.equals(currentSessionKey)) {
            currentSessionKey = sessionKey;
        }
    }

    /**
     * get Current Session Key
     */
    public String getCurrentSessionKey() {
        return currentSessionKey;
    }

    /**
     * Is Sync enabled.
     */
    public boolean isSyncEnabled() {
        // Always returns false.
        return false;
    }

    /**
     * set pin number.
     */
    private void setPinNumber(int value) {
        pinNumber = value;
    }

    /**
     * get pin number.
     */
    private int getPinNumber() {
        return pinNumber;
    }

    /**
     * set webdav list
     */
    void setWebdavList(String list) {
        // The old table is decoded before the assignment so listeners receive both versions;
        // PropertyChangeSupport skips the event when the two tables are equal and non-null.
        // profileDirty is not changed here.
        Hashtable oldtable = getWebdavTable();
        webdavList = list;
        Hashtable newtable = getWebdavTable();

        changeSupport.firePropertyChange(WEBDAV_LIST, oldtable, newtable);
    }

    /**
     * Encodes the table as "key|val" pairs joined by ",". For example, {a=x, b=y} gives "a|x,b|y",
     * in Hashtable order; '%', ',' and '|' in a key or value are written as "%25", "%2C" and
     * "%7C". Unlike setWebdavList, this method fires no event. A null table clears the list.
     */
    public void setWebdavTable(Hashtable table) {

        webdavList = "";

        if (table == null)
            return;

        Enumeration e = table.keys();

        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            String val = (String) table.get(key);

            webdavList += escapeWebdav(key) + "|" + escapeWebdav(val);

            if (e.hasMoreElements()) {
                webdavList += ",";
            }
        }

        // Reached only for a non-null table; a null table clears the list without setting
        // profileDirty.
        profileDirty = true;
    }

    /**
     * get webdav list table.
     */
    public Hashtable getWebdavTable() {

        if ((webdavList == null) || webdavList.equals("")) {
            return null;
        }

        Hashtable ht = new Hashtable();

        // StringTokenizer skips empty fields, so ",," adds no entries. Each pair is split at its
        // first '|' only, so an empty key or value is kept.
        String[] pairs = split(webdavList, ',');

        for (int k = 0; k < pairs.length; k++) {
            // A pair with no '|' yields a one-element array, so reading data[1] throws
            // ArrayIndexOutOfBoundsException. For example, "k|v%7Cw" maps k to "v|w".
            String[] data = pairs[k].split("\\|", 2);
            ht.put(unescapeWebdav(data[0]), unescapeWebdav(data[1]));
        }

        return ht;
    }

    /**
     * set toolbar shape
     */
    public void setToolbarShape(int shape) {

        // An unchanged shape leaves both dirty flags alone; the TOOLBAR_MODIFIED event is fired
        // later by applyDefaults or loadFromStream, not here.
        if (shape == toolbarShape)
            return;

        toolbarShape = shape;
        profileDirty = true;
        toolbarDirty = true;
    }

    /**
     * get toolbar shape
     */
    public int getToolbarShape() {
        return toolbarShape;
    }

    /**
     * set toolbar list
     */
    public void setToolbarList(String list) {

        // A null list is ignored rather than stored, so this setter never makes toolbarList null.
        if (list == null)
            return;

        if (list.equals(toolbarList))
            return;

        toolbarList = list;
        profileDirty = true;
        toolbarDirty = true;
    }

    /**
     * get toolbar list
     */
    public String getToolbarList() {

        if (toolbarList == null)
            return null;

        return new String(toolbarList);
    }

    /**
     * set cache option
     */
    public void setCacheOption(int value) {

        if (cacheOption != value) {
            // The event carries the old and new options as Integer; setting the same value fires
            // nothing and leaves profileDirty as it is.
            Integer oldValue = new Integer(cacheOption);
            cacheOption = value;
            profileDirty = true;
            changeSupport.firePropertyChange(CACHE_OPTION, oldValue, new Integer(value));
        }
    }

    /**
     * get cache option
     */
    public int getCacheOption() {
        return cacheOption;
    }

    public void setDialogSize(java.awt.Dimension size) {
        dialogSize = size;
    }

    public void setDialogSize(int w, int h) {

        // A new Dimension is built only when the size differs from the stored one or none is
        // stored.
        if ((dialogSize == null) || (dialogSize.width != w) || (dialogSize.height != h))
            setDialogSize(new Dimension(w, h));
    }

    /**
     * dialog size.
     */
    public java.awt.Dimension getDialogSize() {
        // An unset size becomes 400x300 on first read and is kept from then on.
        if (dialogSize == null)
            setDialogSize(new Dimension(400, 300));

        return dialogSize;
    }

    /**
     * dialog location.
     */
    public void setDialogLocation(java.awt.Point location) {
        dialogLocation = location;
    }

    /**
     * dialog location.
     */
    public void setDialogLocation(int x, int y) {

        if ((dialogLocation == null) || (dialogLocation.x != x) || (dialogLocation.y != y))
            setDialogLocation(new Point(x, y));
    }

    public java.awt.Point getDialogLocation() {

        // A coordinate below 1 on either axis counts as unset.
        if ((dialogLocation == null) || (dialogLocation.x < 1) || (dialogLocation.y < 1)) {

            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension size = getDialogSize();

            // Centres the dialog: a 1920x1080 screen and a 400x300 dialog give (760, 390). When
            // the dialog is larger than the screen a coordinate falls below 1, so the location is
            // worked out again on every call.
            setDialogLocation((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2);
        }

        return dialogLocation;
    }

    /**
     * set user name.
     */
    public void setInfoUsername(String username) {

        // A null current name always counts as a change, so the new name is stored and the event
        // fired.
        if ((infoUsername == null) || !infoUsername.equals(username)) {
            String oldValue = infoUsername;
            infoUsername = username;
            profileDirty = true;

            changeSupport.firePropertyChange(INFO_USERNAME, oldValue, username);
        }
    }

    /**
     * get user name.
     */
    public String getInfoUsername() {
        return infoUsername;
    }

    /**
     * set initials.
     */
    public void setInfoInitials(String initials) {

        // Precondition: the current initials are non-null, since equals is called on them
        // directly.
        if (!infoInitials.equals(initials)) {
            String oldValue = infoInitials;
            infoInitials = initials;
            profileDirty = true;

            changeSupport.firePropertyChange(INFO_INITIALS, oldValue, initials);
        }
    }

    /**
     * get initials.
     */
    public String getInfoInitials() {
        return infoInitials;
    }

    /**
     * set no more warning.
     */
    public void setNoMoreWarning(boolean value) {

        // Fires NO_MORE_WARNING with Boolean values only when the flag actually changes.
        if (noMoreWarning != value) {
            Boolean oldValue = new Boolean(noMoreWarning);
            noMoreWarning = value;
            profileDirty = true;
            changeSupport.firePropertyChange(NO_MORE_WARNING, oldValue, new Boolean(value));
        }
    }

    /**
     * get no more warning.
     */
    public boolean isNoMoreWarning() {
        return noMoreWarning;
    }

    /**
     * set user dictionary list.
     */
    public void setUserDicList(String list) {
        // Marks the profile dirty even when the list is unchanged, and fires no event.
        profileDirty = true;
        userDicList = list;
    }

    /**
     * set user dictionary list.
     */
    public void setUserDicList(String[] dictionaries) {
        profileDirty = true;
        // For example, {"a","b"} is stored as "a,b"; a null array becomes "", which getUserDicList
        // returns as an empty array.
        userDicList = join(dictionaries, ',');
    }

    /**
     * get user dictionary list.
     */
    public String[] getUserDicList() {
        // Empty entries are dropped, so "a,,b" gives {"a","b"}.
        return (userDicList != null) ? split(userDicList, ',') : null;
    }

    /**
     * set use auto corrector.
     */
    public boolean setUseAutoCorrector(boolean use) {
        // Returns its argument; profileDirty is set even when the value is the same, and no event
        // is fired.
        profileDirty = true;
        useAutoCorrector = use;
        return use;
    }

    /**
     * is used auto corrector.
     */
    public boolean isUseAutoCorrector() {
        return useAutoCorrector;
    }

    /**
     * set use beep for corrector
     */
    public boolean setUseBeepForCorrector(boolean use) {
        profileDirty = true;
        useBeepForCorrector = use;
        return use;
    }

    /**
     * is use beep
     */
    public boolean isUseBeepForCorrector() {
        return useBeepForCorrector;
    }

    /**
     * set look and feel.
     */
    public void setLookAndFeel(final String laf) {

        String old = getLookAndFeel();

        // Stores laf when the current value is unset, empty or different; a null laf is never
        // stored, and an equal value fires no event because PropertyChangeSupport skips equal
        // values. The value lives only in profile, so it is saved with the file but replaced by
        // the file's value on the next load.
        if ((old == null) || old.equals("") || !old.equals(laf)) {

            if (laf != null) {
                profile.put(LOOK_AND_FEEL, laf);
                changeSupport.firePropertyChange(LOOK_AND_FEEL, old, laf);
            }
        }
    }

    /**
     * get look and feel.
     */
    public String getLookAndFeel() {
        return profile.getProperty(LOOK_AND_FEEL);
    }

    /**
     * @see StringTokenizer
     */
    private static String[] split(String aStringToSplit, char splitByChar) {

        if (aStringToSplit == null) {
            return null;
        }

        // StringTokenizer treats consecutive separators as one and skips leading and trailing
        // ones, so the array holds only non-empty tokens.
        StringTokenizer stringTokenizer = new StringTokenizer(aStringToSplit, splitByChar + "");
        String[] split = new String[stringTokenizer.countTokens()];

        int idx = 0;
        for (String aString = null; stringTokenizer.hasMoreTokens();) {
            aString = stringTokenizer.nextToken();
            split[idx++] = aString;
        }

        return split;
    }

    /**
     * Writes '%', ',' and '|' of a web folder key or value as "%25", "%2C" and "%7C".
     */
    private static String escapeWebdav(String s) {
        // '%' is replaced first so the '%' of the inserted escapes is not escaped again; for
        // example "a,b|c%" becomes "a%2Cb%7Cc%25".
        return s.replace("%", "%25").replace(",", "%2C").replace("|", "%7C");
    }

    private static String unescapeWebdav(String s) {
        // "%25" is decoded last, so a literal "%7C" that was escaped to "%257C" comes back as
        // "%7C" and not as "|".
        return s.replace("%7C", "|").replace("%2C", ",").replace("%25", "%");
    }

    /**
     * join
     */
    private static String join(String[] joinArr, char joinByChar) {
        StringBuffer joinSB = new StringBuffer();

        // A null array yields an empty string, and the separator goes only between elements.
        for (int idx = 0; (joinArr != null) && (idx < joinArr.length); idx++) {
            joinSB.append(joinArr[idx]);
            if (idx + 1 < joinArr.length)
                joinSB.append(joinByChar);
        }

        return new String(joinSB);
    }
}
