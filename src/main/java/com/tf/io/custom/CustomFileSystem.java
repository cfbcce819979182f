/*
 * Turns path strings into FileObject instances by mapping each path's scheme to a provider class,
 * loading that class by reflection from configured packages, and constructing it from a path or
 * from a parent plus a name. At class initialization, system properties fill the registered custom
 * file system entries, the known protocol type names and the ACL policy. extractScheme reads both
 * maps to pick the scheme, and the two class loaders cache their results per scheme. Paths whose
 * scheme is not registered go to the local provider. The class also answers ACL save-permission
 * checks by drive type and holds a one-slot pending path.
 */
package com.tf.io.custom;

import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLog;
import com.tf.common.filesystem.TFFileSystemView;
import com.tf.common.filesystem.WindowsFileSystemView;
import com.tf.common.manager.FeatureFlags;
import com.tf.common.security.TFAclManager;
import com.tf.common.security.acl.AclPolicy;
import com.tf.common.util.Base64Codec;
import com.tf.common.util.FeatureGate;
import com.tf.common.util.PlatformUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

public final class CustomFileSystem {
  /**
   * Boolean.getBoolean is true only when the property's value is "true", ignoring case; this flag
   * gates every DebugLog call in the class.
   */
  public static boolean verbose = Boolean.getBoolean("tfo.common.filesystem.verbose");

  /**
   * The eighth field of a protocol entry must equal this exactly, case included, to clear the
   * entry's show-file-dialog flag.
   */
  private static String hideKeyword;
  static {
    hideKeyword = "hide";
  }

  /**
   * Scheme-to-class cache filled by loadFileObjectClass. Keys are scheme names as extractScheme
   * returns them, so they can be a custom scheme name or "abstractHttp". Once cached, a class is
   * reused and the package property is not read again for that scheme.
   */
  private static Map providerClasses;
  static {
    providerClasses = Collections.synchronizedMap(new HashMap(8));
  }

  /**
   * Same kind of cache for the root classes found by loadRootFileObjectClass. It is kept apart so
   * one scheme can map to different file and root classes.
   */
  private static Map rootProviderClasses;
  static {
    rootProviderClasses = Collections.synchronizedMap(new HashMap(8));
  }

  /**
   * Read and written only through the synchronized accessors below.
   */
  private static volatile String pendingPath;

  private static boolean customProtocolsEnabled = false;

  /**
   * Fetched once at class initialization. initAcl changes the policy of this instance.
   */
  private static AclPolicy aclManager;

  static {
    aclManager = TFAclManager.getAcl();
  }

  /**
   * extractScheme and showFileDialog iterate this while holding its lock. Because it is a TreeMap,
   * they visit entries in key order, so when several entries match a path, the entry with the
   * greatest key decides the result.
   */
  private static Map customFileSystemInfos;
  static {
    customFileSystemInfos = Collections.synchronizedMap(new TreeMap());
  }

  /**
   * Scheme names stored as both key and value. extractScheme matches a scheme against them
   * ignoring case.
   */
  private static Map protocolTypes;
  static {
    protocolTypes = Collections.synchronizedMap(new TreeMap());
  }

  static {
    // This block comes after the map and ACL initializers, so the maps and aclManager already
    // exist when these calls run. Static initializers run in textual order, so moving this block
    // above them would leave those fields null here.
    initAcl();
    initCustomProtocols();
  }

  /**
   * Reads "tf.custom.protocols" as entries separated by '|', each with comma fields: protocol,
   * provider, userId, rootPath, realProtocol, host, username, hide, password. Only the first two fields are
   * required. An entry with fewer than two fields throws inside the try, so only that entry is
   * skipped and the rest still register.
   */
  public static void initCustomProtocols() {
    String customProtocols = System.getProperty("tf.custom.protocols");
    if (verbose) DebugLog.log(DebugCategory.COMMON,
                              "=== protocol Handler : " + customProtocols);

    // An absent or empty property only disables the flag; the type list below is still built.
    if (customProtocols == null || customProtocols.equalsIgnoreCase("")) {
      customProtocolsEnabled = false;
    } else {
      customProtocolsEnabled = true;
      // The regex "\\|" is needed because a bare '|' is regex alternation. For example,
      // "abc,com.x.P,u1,/r" gives protocol abc, provider com.x.P, userId u1 and rootPath /r; the
      // other fields stay empty and the dialog stays shown.
      String[] entries = customProtocols.split("\\|");
      for (int i = 0; i < entries.length; i++) {
        try {
          // split drops trailing empty strings, so "p,x,,," yields only two fields and userId and
          // rootPath stay "".
          String[] fields = entries[i].split(",");
          String protocol = fields[0];
          String providerName = fields[1];
          String userId = "";
          String rootPath = "";
          if (fields.length > 2) {
            userId = fields[2];
            if (fields.length > 3) {
              rootPath = fields[3];
            }
          }

          String realProtocol = "", host = "", username = "", password = "";
          boolean showFileDialog = true;
          if (fields.length > 4) {
            realProtocol = fields[4];
            if (fields.length > 5) {
              host = fields[5];
              if (fields.length > 6) {
                username = fields[6];
                if (fields.length > 7) {
                  String hide = fields[7];
                  if (hideKeyword.equals(hide)) showFileDialog = false;
                  if (fields.length > 8) {
                    password = fields[8];
                  }
                }
              }
            }
          }

          // While FeatureGate is enabled, entries whose userId is exactly "anonymous" are left
          // unregistered.
          if (FeatureGate.isEnabled() && userId.equals("anonymous")) {
            // continue
          } else {
            CustomFileSystemInfo fsi =
              CustomFileSystemInfo.addCustomFileSystemInfo(protocol, providerName, userId, rootPath,
                                                           realProtocol, host, showFileDialog, username, password);
            if (verbose) DebugLog.log(DebugCategory.COMMON, "FileSystemInfo : " + fsi.toString());
          }
        } catch (Exception ignore) {
          if (verbose) {
            DebugLog.log(DebugCategory.COMMON, "=========== Exception in set Custom Protocol Handler===");
            DebugLog.logError(DebugCategory.COMMON, ignore.getMessage(), ignore);
          }
        }
      }
    }

    // The five built-in types are always present, and the property only adds to them. For
    // "ftp|sftp" the list becomes "local|http|https|nos|editorapi|ftp|sftp". A leading '|' is not
    // doubled. An empty property leaves a trailing '|', and split drops the empty piece that
    // follows it.
    String protocolTypesProperty = System.getProperty("tf.custom.protocols.typelist");
    String typeList = null;
    if (protocolTypesProperty == null) {
      typeList = "local|http|https|nos|editorapi";
    } else if (protocolTypesProperty.startsWith("|")) {
      typeList = "local|http|https|nos|editorapi" + protocolTypesProperty;
    } else {
      typeList = "local|http|https|nos|editorapi|" + protocolTypesProperty;
    }

    if (typeList != null && !typeList.trim().equals("")) {
      // This local array shadows the field, which is why the put below names
      // CustomFileSystem.protocolTypes. Putting a name twice just overwrites the same key.
      String[] protocolTypes = typeList.split("\\|");
      for (int i = 0; i < protocolTypes.length; i++) {
        CustomFileSystem.protocolTypes.put(protocolTypes[i], protocolTypes[i]);
      }
    }
  }

  /**
   * Without the property the ACL policy is left as TFAclManager supplied it. With it, the
   * property's value is set as the policy for "DefaultUser".
   */
  public static void initAcl() {
    String property = System.getProperty("tf.acl.file.system");
    if (property != null) {
      aclManager.setUserPolicy("DefaultUser", property);
    }
  }

  /**
   * Returns the live synchronized map, not a copy. Callers that iterate it must synchronize on the
   * returned map, as extractScheme does.
   */
  public static final Map getCustomFileSystemInfos() {
    return customFileSystemInfos;
  }

  public static final Map getProtocolTypes() {
    return protocolTypes;
  }

  /**
   * Constructor signature (String) used by instantiateWithPath for full-path providers.
   */
  private final static Class[] stringArgTypes = new Class[] {String.class};

  @Deprecated
  public static FileObject resolveFile(final FileObject parent) {
    throw new UnsupportedOperationException("not impl yet");
  }

  /**
   * A path whose scheme is not registered goes straight to the local provider. Otherwise the
   * scheme's provider class is built with the (String) constructor. Any Throwable on the way, such
   * as a missing class or an exception from the constructor, is logged and the same path is
   * resolved locally. If the class has no public (String) constructor, instantiate yields null,
   * and that null is returned without the local retry.
   */
  public static FileObject resolveFile2(final String filePath) throws IOException {
    if (verbose) DebugLog.log(DebugCategory.COMMON, "FileSystem : filePath : " + filePath);
    if (extractScheme(filePath) == null) {
      // local
      return resolveLocal(filePath);
    }

    try {
      Class providerClass = loadFileObjectClass(filePath);

      if (verbose) DebugLog.log(DebugCategory.COMMON, "파일 및 클래스 이름 : " + filePath + " : " + providerClass);

      FileObject fileObject = (FileObject)instantiateWithPath(providerClass, filePath);
      if (verbose) {
        DebugLog.log(DebugCategory.COMMON, "[FileSystem].resolveFile(String) : filePath = "
                                           + filePath);
        DebugLog.log(DebugCategory.COMMON, "" + fileObject);
      }
      return fileObject;
    } catch (Throwable ignored) {
      if (verbose) {
        DebugLog.log(DebugCategory.COMMON, "================ Error in FileSystem resolveFile(String)");
        DebugLog.log(DebugCategory.COMMON, "filePath : " + filePath);
        DebugLog.logError(DebugCategory.COMMON, ignored.getMessage(), ignored);
      }
    }

    FileObject file = resolveLocal(filePath);
    if (verbose) {
      DebugLog.log(DebugCategory.COMMON, "[FileSystem].resolveFile(String) : filePath - throw Exception = "
                                         + filePath);
      DebugLog.log(DebugCategory.COMMON, "" + file.getClass());
    }

    return file;
  }

  /**
   * setPendingPath, hasPendingPath and takePendingPath share the class lock. Once a take has run,
   * the next take returns null until a new path is set.
   */
  public static synchronized void setPendingPath(final String path) {
    pendingPath = path;
  }

  public static synchronized boolean hasPendingPath() {
    return pendingPath != null;
  }

  public static synchronized String takePendingPath() {
    String path = pendingPath;
    pendingPath = null;
    return path;
  }

  /**
   * A parent with no registered scheme is resolved by the local provider with that parent.
   * Otherwise the parent's scheme provider is built with (FileObject, String). Unlike
   * resolveFile2, a failure here throws IOException and does not fall back to local. A null parent
   * fails before the try.
   */
  public static FileObject resolveChildFile(final FileObject parent, final String filePath)
      throws IOException {
    if (verbose) DebugLog.log(DebugCategory.COMMON, "FileSystem : parent : " + parent.getAbsolutePath()
                                                    + "    filePath : " + filePath);
    if (extractScheme(parent.getAbsolutePath()) == null) {
      return resolveWithLocalParent(parent, filePath);
    }
    try {
      FileObject file =
        instantiateWithParent(loadFileObjectClass(parent.getAbsolutePath()), parent, filePath);
      if (verbose) {
        DebugLog.log(DebugCategory.COMMON,
                     "[FileSystem].resolveFile(FileObject,fileName) : = " + parent.getAbsolutePath() + " :: " + filePath);
        DebugLog.log(DebugCategory.COMMON, file.toString());
      }
      return file;
    } catch (Throwable t) {
      if (verbose) {
        DebugLog.log(DebugCategory.COMMON,
                     "================ Error in FileSystem resolveFile(FileObject,String)");
        DebugLog.log(DebugCategory.COMMON, "parent   : " + parent.getAbsolutePath());
        DebugLog.log(DebugCategory.COMMON, "fileName : " + filePath);
        DebugLog.logError(DebugCategory.COMMON, t.getMessage(), t);
      }
      throw new IOException("can't create FileObject(parent,fileName");
    }
  }

  /**
   * filePath가 속한 file system의 root FileObject를 구한다.
   */
  public static FileObject resolveRootFile2(final String filePath) throws IOException {
    // Same routing as resolveFile2, but it uses the scheme's root class, and any failure becomes
    // an IOException carrying the original cause instead of a local fallback.
    if (extractScheme(filePath) == null) {
      return resolveLocal(filePath);
    }

    try {
      return (FileObject)instantiateWithPath(loadRootFileObjectClass(filePath), filePath);
    } catch (Throwable t) {
      if (verbose) {
        DebugLog.log(DebugCategory.COMMON,
                     "================ Error in FileSystem resolveRootFile(String)");
        DebugLog.log(DebugCategory.COMMON, "filePath : " + filePath);
        DebugLog.logError(DebugCategory.COMMON, t.getMessage(), t);
      }
      IOException e = new IOException();
      e.initCause(t);
      throw e;
    }
  }

  /**
   * resolveRootFile의 rootObject에서 childPath(root path에서 원하는 path를 더한 filePath)에 해당하는 FileObject를 생성해 준다.
   */
  public static FileObject resolveRootChildFile(FileObject rootObj, String childPath)
      throws IOException {
    // When the root's path has no registered scheme, childPath is resolved as a standalone local
    // path and rootObj is not passed on.
    String parent = rootObj.getAbsolutePath();
    if (extractScheme(parent) == null) {
      return resolveLocal(childPath);
    }
    Class fileObjectClass = null;
    FileObject fileObj = null;
    try {
      fileObjectClass = loadRootFileObjectClass(parent);
      // The root class is given (FileObject, String), with rootObj as the parent and childPath as
      // the name.
      fileObj = instantiateWithParent(fileObjectClass, rootObj, childPath);

      return fileObj;
    } catch (Throwable t) {
      if (verbose) {
        DebugLog.log(DebugCategory.COMMON,
                     "================ Error in FileSystem resolveRootFile(FileObject,String)");
        DebugLog.log(DebugCategory.COMMON, "parent   : " + parent);
        DebugLog.log(DebugCategory.COMMON, "fileName : " + childPath);
        DebugLog.logError(DebugCategory.COMMON, t.getMessage(), t);
      }
      IOException e = new IOException();
      e.initCause(t);
      throw e;
    }
  }

  /**
   * filePath의 scheme을 구한다. 등록되지 않은 protocol이면 null을 반환한다.
   */
  public static final String extractScheme(String filePath) {
    if (verbose) DebugLog.log(DebugCategory.COMMON, "======================= FileSystem.extractSchema(String)");
    String scheme = "local";
    int len = filePath.length();
    for (int i = 0; i < len; i++) {
      char ch = filePath.charAt(i);
      if (ch == ':') {
        scheme = filePath.substring(0, i);
      }

      if (((ch >= 'a') && (ch <= 'z')) ||
          ((ch >= 'A') && (ch <= 'Z')) ||
          (i > 0) && ((ch >= '0') && (ch <= '9') || (ch == '+') || (ch == '-') || (ch == '.'))) {
      } else {
        break;
      }
    }

    if (verbose) {
      DebugLog.log(DebugCategory.COMMON, "[FileSystem] extractScheme : FullPath Protocol = " +
                                         scheme);
    }

    // Schemes not in the type list give null, and callers take that as local. "local" itself is in
    // the built-in list, so a plain absolute path such as "/tmp/x" yields "local", not null.
    boolean knownType = false;
    synchronized (getProtocolTypes()) {
      Map protocolTypes = getProtocolTypes();
      Set keys = protocolTypes.keySet();
      for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
        String key = (String)iterator.next();
        if (scheme.equalsIgnoreCase(key)) {
          knownType = true;
          break;
        }
      }
    }

    if (knownType == false) return null;
    else {
      synchronized (getCustomFileSystemInfos()) {
        Map systemInfos = getCustomFileSystemInfos();
        Set keys = systemInfos.keySet();
        Iterator it = keys.iterator();
        CustomFileSystemInfo fileSystemInfo;
        String matchedScheme = "";
        // For non-local schemes the path goes through Base64Codec.decode before matching. An entry
        // matches when the decoded path plus "/" starts with its uri plus rootPath and its
        // realProtocol is non-empty. With no match, http and https become "abstractHttp" and other
        // schemes are returned unchanged.
        if (!scheme.equals("local")) {
          filePath = Base64Codec.decode(filePath);
          while (it.hasNext()) {
            fileSystemInfo = (CustomFileSystemInfo)systemInfos.get(it.next());
            if (((filePath + "/").startsWith(fileSystemInfo.getUri())) && !(fileSystemInfo.getRealProtocol().equals(""))) {
              if (((filePath + "/").startsWith(fileSystemInfo.getUri() + fileSystemInfo.getRootPath())) && !(fileSystemInfo.getRealProtocol().equals(""))) 
                matchedScheme = fileSystemInfo.schemeName;
            }
          }

          if (matchedScheme == null || matchedScheme.equals("")) {
            if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) 
              scheme = "abstractHttp";
          } else 
            scheme = matchedScheme;
          
        }
      }
    }

    if (verbose) DebugLog.log(DebugCategory.COMMON, "[FileSystem] extractScheme : Match Protocol = " + scheme);
    return scheme;
  }

  /**
   * Both local helpers pass the absolute path, so a relative File is resolved against the working
   * directory at call time.
   */
  public static FileObject resolveLocalChildFile(final File parent, final String fileName)
      throws IOException {
    return resolveLocalFile(new File(parent, fileName));
  }

  public static FileObject resolveLocalFile(final File file) throws IOException {
    return resolveLocal(file.getAbsolutePath());
  }

  private static FileObject resolveWithLocalParent(final FileObject parent, final String filePath)
      throws IOException {
    try {
      // loadFileObjectClass("local:") maps to scheme "local", so this loads LocalFileObject and
      // builds it with the given parent.
      return instantiateWithParent(loadFileObjectClass("local:"), parent, filePath);
    } catch (Throwable e) {
      IOException e2 = new IOException();
      e2.initCause(e);
      throw e2;
    }
  }

  private static FileObject resolveLocal(final String filePath) throws IOException {
    try {
      // Passes null as the parent, together with the full path.
      return instantiateWithParent(loadFileObjectClass("local:"), null, filePath);
    } catch (Throwable e) {
      IOException e2 = new IOException();
      e2.initCause(e);
      throw e2;
    }
  }

  private static Object instantiateWithPath(final Class clazz, final String fullPath)
      throws InstantiationException, IllegalAccessException, SecurityException {
    return instantiate(clazz, stringArgTypes, new Object[] {fullPath});
  }

  /** fileObject instance를 구한다. */
  private static FileObject instantiateWithParent(final Class fileObjectClass,
                                                  final FileObject parent, final String fileName)
      throws InstantiationException, IllegalAccessException, SecurityException {
    return instantiate(fileObjectClass, fileObjectStringArgTypes, new Object[] {parent, fileName});
  }

  /**
   * getConstructor finds only public constructors with these exact parameter types. A missing one
   * is logged and gives null, not an exception, so every caller can receive null.
   */
  private static FileObject instantiate(final Class fileObjectClass, final Class[] argTypes,
                                        final Object[] args)
      throws InstantiationException, IllegalAccessException {
    Constructor cons = null;
    try {
      cons = fileObjectClass.getConstructor(argTypes);
      if (verbose) DebugLog.log(DebugCategory.COMMON, "[FileSystem] invokeNewInstance : constructor = " +
                                                      cons);
      return invokeConstructor(cons, args);
    } catch (SecurityException e) {
      if (verbose) DebugLog.logError(DebugCategory.COMMON, e.getMessage(), e);
      throw e;
    } catch (NoSuchMethodException ignored) {
      if (verbose) DebugLog.logError(DebugCategory.COMMON, ignored.getMessage(), ignored);
      return null;
    }
  }

  /**
   * A wrong argument gives null. An exception thrown inside the constructor is unwrapped from
   * InvocationTargetException and rethrown as a RuntimeException around the original cause, which
   * the callers' catch of Throwable then handles.
   */
  private static FileObject invokeConstructor(final Constructor cons, final Object[] args)
      throws InstantiationException, IllegalAccessException {
    try {
      return (FileObject)cons.newInstance(args);
    } catch (IllegalArgumentException e) {
      if (verbose) DebugLog.logError(DebugCategory.COMMON, e.getMessage(), e);
      return null;
    } catch (InstantiationException e) {
      if (verbose) DebugLog.logError(DebugCategory.COMMON, e.getMessage(), e);
      throw e;
    } catch (IllegalAccessException e) {
      if (verbose) DebugLog.logError(DebugCategory.COMMON, e.getMessage(), e);
      throw e;
    } catch (InvocationTargetException e) {
      if (verbose) DebugLog.logError(DebugCategory.COMMON, e.getMessage(), e);
      throw new RuntimeException(e.getCause());
    }
  }

  /**
   * Builds the class name from the scheme by upper-casing its first letter: "nos" becomes
   * "NosFileObject", looked up as "<pkg>.nos.NosFileObject". The package segment keeps the
   * scheme's original case. The packages come from tfo.protocol.custom.pkgs, split on '|',
   * followed by the built-in package.
   */
  private static Class loadFileObjectClass(final String fullPath)
      throws ClassNotFoundException, IllegalAccessException {
    String scheme = extractScheme(fullPath);
    if (scheme == null || scheme.length() < 1) {
      throw new IllegalArgumentException("invalid protocol " + scheme);
    }
    Class clazz = (Class)providerClasses.get(scheme);
    if (clazz != null) {
      return clazz;
    }
    String fileObjectProviderPkgs = System.getProperty("tfo.protocol.custom.pkgs");
    String providerPkgs = (fileObjectProviderPkgs == null) ? "" : fileObjectProviderPkgs + "|";
    providerPkgs += "com.tf.io.custom.provider"; // 내장되어있는 Custom FileSystem Provider는 대개 이 path에 존재한다.

    String protocol = scheme.toUpperCase().substring(0, 1);
    if (scheme.length() > 1) {
      protocol += scheme.substring(1);
    }
    String fileObjectClassName = protocol + "FileObject";
    Class fileObjectClass = null;
    boolean clsLoaded = false;

    StringTokenizer st = new StringTokenizer(providerPkgs, "|");
    while (st.hasMoreTokens() && !clsLoaded) {
      String pkgName = st.nextToken().trim();
      String className = pkgName + "." + scheme + "." + fileObjectClassName;
      try {
        if (verbose) {
          DebugLog.log(DebugCategory.COMMON, "============ FileSystem loadFileObjectClass(String) : "
                                             + fullPath);
          DebugLog.log(DebugCategory.COMMON, "fullPath : " + fullPath);
          DebugLog.log(DebugCategory.COMMON, "className: " + className);
        }
        // Only Exceptions are caught per package. Errors such as NoClassDefFoundError leave this
        // method, and resolveFile2 catches them as Throwable.
        fileObjectClass = Class.forName(className);
        clsLoaded = true;
      } catch (Exception ignored) {
        String path = "com.tf.io.custom.provider.local.LocalFileObject";
        if (verbose) {
          DebugLog.log(DebugCategory.COMMON,
                       "================ Error in FileSystem loadFileObjectClass(String)");
          DebugLog.logError(DebugCategory.COMMON, ignored.getMessage(), ignored);
          DebugLog.log(DebugCategory.COMMON,
                       "================ Class not found. try localFileObject");
          DebugLog.log(DebugCategory.COMMON, "find path = " + path);
        }
        try {
          // After a failed package, LocalFileObject is loaded, but clsLoaded stays false, so the
          // search continues. A later package that holds the class replaces it. If none does, the
          // local class is what gets cached and returned for this scheme.
          fileObjectClass = Class.forName(path);
        } catch (Throwable ignored2) {
          if (verbose) {
            DebugLog.log(DebugCategory.COMMON,
                         "\ubb50\ub0d0\u3150.. \uc65c \uc548\ucc3e\uc544 \uc9c0\ub294\uac70\ub0d0 -_-;; \uc65c \ud074\ub798\uc2a4\uc5d0 \ubb38\uc81c\uac00 \uc788\ub0d0 -_- \uc81d\uc77c -_-;");
            DebugLog.logError(DebugCategory.COMMON, ignored2.getMessage(), ignored2);
          }
        }
      }
    }

    // Null here means that every package failed and LocalFileObject itself could not be loaded.
    if (fileObjectClass == null) {
      if (verbose) {
        DebugLog.log(DebugCategory.COMMON,
                     "============ Class Not Found in FileSystem loadFileObjectClass(String) : " +
                     fullPath);
      }
      throw new ClassNotFoundException();
    }

    if (verbose) DebugLog.log(DebugCategory.COMMON, "[FileSystem].loadFileObjectClass(fullPath) : " +
                                                    fileObjectClass);
    // The local fallback is cached too, so later calls for this scheme skip the search.
    providerClasses.put(scheme, fileObjectClass);
    return fileObjectClass;
  }

  /**
   * This is the same search as loadFileObjectClass, but for "<Scheme>RootFileObject" and with no
   * local fallback. If no package holds the class, a ClassNotFoundException is thrown. Note that
   * "Root" is appended only when the scheme is longer than one character.
   */
  private static Class loadRootFileObjectClass(final String fullPath)
      throws ClassNotFoundException, IllegalAccessException {
    String scheme = extractScheme(fullPath);
    if (scheme == null || scheme.length() < 1) {
      throw new IllegalArgumentException("invalid protocol " + scheme);
    }
    Class clazz = (Class)rootProviderClasses.get(scheme);
    if (clazz != null) {
      return clazz;
    }
    String fileObjectProviderPkgs = System.getProperty("tfo.protocol.custom.pkgs");
    String providerPkgs = (fileObjectProviderPkgs == null) ? "" : fileObjectProviderPkgs + "|";
    providerPkgs += "com.tf.io.custom.provider"; // 내장되어있는 Custom FileSystem Provider는 대개 이 path에 존재한다.

    String protocol = scheme.toUpperCase().substring(0, 1);
    if (scheme.length() > 1) {
      protocol += scheme.substring(1) + "Root";
    }
    String fileObjectClassName = protocol + "FileObject";

    Class fileObjectClass = null;

    StringTokenizer st = new StringTokenizer(providerPkgs, "|");
    // Each package's lookup catches Throwable, so linkage errors also just move the search on to
    // the next package, and the loop stops at the first class found. For scheme "nos" the name
    // tried is "<pkg>.nos.NosRootFileObject".
    while (fileObjectClass == null && st.hasMoreTokens()) {
      String pkgName = st.nextToken().trim();
      String className = pkgName + "." + scheme + "." + fileObjectClassName;
      try {
        if (verbose) {
          DebugLog.log(DebugCategory.COMMON,
                       "================ FileSystem loadRootFileObjectClass(String)");
          DebugLog.log(DebugCategory.COMMON, "fullPath : " + fullPath);
          DebugLog.log(DebugCategory.COMMON, "className: " + className);
        }
        fileObjectClass = Class.forName(className);
      } catch (Exception ignored) {
        if (verbose) {
          DebugLog.log(DebugCategory.COMMON,
                       "================ Error in FileSystem loadRootFileObjectClass(String) - Execption");
          DebugLog.logError(DebugCategory.COMMON, ignored.getMessage(), ignored);
        }
      } catch (Throwable ignored) {
        if (verbose) {
          DebugLog.log(DebugCategory.COMMON,
                       "================ Error in FileSystem loadRootFileObjectClass(String) - Throwable");
          DebugLog.logError(DebugCategory.COMMON, ignored.getMessage(), ignored);
        }
      }
    }

    if (fileObjectClass == null) {
      if (verbose) {
        DebugLog.log(DebugCategory.COMMON,
                     "============ Class Not Found in FileSystem loadRootFileObjectClass(String) : " +
                     fullPath);
      }
      throw new ClassNotFoundException();
    }

    if (verbose) DebugLog.log(DebugCategory.COMMON, "[FileSystem].loadRootFileObjectClass(fullPath) : " +
                                                    fileObjectClass);
    rootProviderClasses.put(scheme, fileObjectClass);
    return fileObjectClass;
  }

  /**
   * fileObject class에 넘겨줄 parameter의 타입.
   */
  private final static Class[] fileObjectStringArgTypes = new Class[] {FileObject.class,
                                                                       String.class};

  /**
   * 주어진 파일이 있는 경로에 대해 ACL에 따라 접근이 허용되는지를 검사한다.
   * @param file 검사할 제한될 수 도 있는 경로에 있는 파일. 이 파일 객체는 일반 파일 객체여야 한다.
   * @return ACL에 따라 허용이 되면 true, 아니면 false. 
   */
  public static boolean isAllowed(File file) {
    // The check uses the absolute path, so a relative File is judged by where it resolves.
    return isAccessAllowed(file.getAbsolutePath());
  }

  /**
   * parent가 없는경우는 여기서 생성해준다.
   */
  public static boolean attachParent(FileObject fileObject) {
    // Gives a CustomFileObject a parent FileObject, then climbs recursively until it reaches a
    // root. Objects that already have a parent, and root objects, return true at once. Other
    // FileObject types without a parent return false.
    if (fileObject == null) return false;

    FileObject parentObj = fileObject.getParentObject();
    if (parentObj != null) return true;
    if (fileObject instanceof CustomRootFileObject) return true;
    if (!(fileObject instanceof CustomFileObject)) return false;

    CustomFileObject customFile = (CustomFileObject)fileObject;
    String fullPath = customFile.getAbsolutePath();
    int lastIndex = -1;
    if (fullPath.indexOf("/") > -1) {
      if (fullPath.endsWith("/")) lastIndex = fullPath.substring(0, fullPath.length() - 1).lastIndexOf("/");
      else lastIndex = fullPath.lastIndexOf("/");
    } else if (fullPath.indexOf("\\") > -1) {
      if (fullPath.endsWith("/")) lastIndex = fullPath.substring(0, fullPath.length() - 1).lastIndexOf("\\");
      else lastIndex = fullPath.lastIndexOf("\\");
    } else {
      return false;
    }

    String parentPath = fullPath.substring(0, lastIndex + 1);
    if (parentPath.endsWith("://")) {
      return true;
    }
    String rootUri = null;
    try {
      // The entry's uri plus rootPath, given a trailing '/', is compared with parentPath to detect
      // the configured root.
      String uri =
        CustomFileSystemInfo.getUri(parentPath) + CustomFileSystemInfo.getRootPath(parentPath);
      if (!uri.endsWith("/")) uri += "/";

      boolean isRoot = uri.equals(parentPath);
      if (!isRoot) {
        isRoot = uri.equals(rootUri + "/");
      }
      String checkPath = parentPath;
      if (!checkPath.endsWith("/")) {
        checkPath += "/";
      }
      String[] pathSplit = checkPath.split("/");
      boolean isShareRoot = pathSplit.length == 3;
      if (isRoot) {
        customFile.setParentFileObject(resolveRootFile2(parentPath));
        return true;
      } else if (isShareRoot) {
        customFile.setParentFileObject(resolveRootFile2(checkPath));
        return true;
      } else {
        // For an ordinary parent, it must exist as a directory. If it does not exist, the parent
        // path without its trailing slash is tried instead. Each attached parent is then given its
        // own parent by recursion. A parent attached here stays attached even if a higher level
        // fails.
        FileObject parentFileObject = resolveFile2(parentPath);

        if (parentFileObject.exists()) {
          if (parentFileObject.isDirectory()) {
            customFile.setParentFileObject(parentFileObject);
          } else {
            return false;
          }
        } else {
          parentFileObject = resolveFile2(fullPath.substring(0, lastIndex));
          if (!parentFileObject.isDirectory()) return false;
          if (parentFileObject.exists()) customFile.setParentFileObject(parentFileObject);
          else return false;
        }
        return attachParent(parentFileObject);
      }
    } catch (IOException e) {
      if (verbose) DebugLog.logError(DebugCategory.COMMON, e.getMessage(), e);
    }
    return false;
  }

  /**
   * With native Windows support, a path starting with two backslashes gives 4, and a last segment
   * starting with "::" gives 3. Otherwise the first two characters are passed to getDriveType:
   * "C:\\a.txt" sends "C:", and a path of two characters or fewer sends "". On other views the
   * whole path is passed.
   */
  public static int getDriveTypeOf(final String filePath) {
    int driveType = 0;
    TFFileSystemView fsView = TFFileSystemView.getInstance();
    boolean isWindowsFSV =
      fsView instanceof WindowsFileSystemView && WindowsFileSystemView.isNativeSupported();
    if (isWindowsFSV) {
      String prefix = "";
      if (filePath.length() > 2) {
        prefix = filePath.substring(0, 2);
      }
      String desktopPrefix = "";
      String[] filePathArray = filePath.split("[/\\\\]");
      String fileName = ("/");
      if (filePathArray.length > 0) {
        fileName = filePathArray[filePathArray.length - 1];
      }
      if (fileName.length() > 2) {
        desktopPrefix = fileName.substring(0, 2);
      }

      if (prefix.equals("\\\\")) {
        driveType = 4;
      } else if (desktopPrefix.equals("::")) {
        driveType = 3;
      } else {
        driveType = fsView.getDriveType(prefix);
        if (verbose) DebugLog.log(DebugCategory.COMMON, "isPassACLDrive : " + filePath);
      }
    } else {
      driveType = fsView.getDriveType(filePath);
      if (verbose) DebugLog.log(DebugCategory.COMMON, "isPassACLDrive : " + filePath);
    }
    return driveType;
  }

  public static boolean isAccessAllowed(final String filePath) {
    // When all five permissions equal 1, the result is true without any drive lookup. The floppy
    // permission is read only here.
    if (aclManager.getPermission("save.removable") == 1
        && aclManager.getPermission("save.removable.cd") == 1
        && aclManager.getPermission("save.removable.floopy") == 1
        && aclManager.getPermission("save.network") == 1
        && aclManager.getPermission("save.local") == 1) {
      return true;
    }

    int driveType = getDriveTypeOf(filePath);

    // The log labels name the cases: unknown (0) is allowed, and removable (2), fixed (3) and
    // remote (4) are refused when their permission equals 2. Every other drive type is allowed.
    switch (driveType) {
      case 0:
        if (verbose) DebugLog.log(DebugCategory.COMMON, "DIRVERTYPE ========================== DRIVE_UNKNOWN" +
                                                        filePath);
        return true;
      case 2:
        if (verbose) DebugLog.log(DebugCategory.COMMON, "DIRVERTYPE ========================== DRIVE_REMOVALBE" +
                                                        filePath);
        if (aclManager.getPermission("save.removable") == 2) {
          return false;
        }
        break;
      case 3:
        if (verbose) DebugLog.log(DebugCategory.COMMON, "DIRVERTYPE ========================== DRIVE_FIXED : " +
                                                        filePath);
        if (aclManager.getPermission("save.local") == 2) {
          return false;
        }
        break;
      case 4:
        if (verbose) DebugLog.log(DebugCategory.COMMON, "DIRVERTYPE ========================== DRIVE_REMOTE" +
                                                        filePath);
        if (aclManager.getPermission("save.network") == 2) {
          return false;
        }
        break;
      case 5:
        if (verbose) DebugLog.log(DebugCategory.COMMON, "DIRVERTYPE ========================== DRIVE_CDROM" +
                                                        filePath);
        // CD-ROM access combines two permissions. With save.removable at 2, access needs
        // save.removable.cd equal to 1; otherwise it is refused only when save.removable.cd equals
        // 2. For example, removable 2 with cd 0 gives false, and removable 0 with cd 0 gives true.
        boolean result;
        if (aclManager.getPermission("save.removable") == 2) {
          result = aclManager.getPermission("save.removable.cd") == 1;
        } else {
          result = aclManager.getPermission("save.removable.cd") != 2;
        }
        return result;
      default:
        if (verbose) DebugLog.log(DebugCategory.COMMON, "DIRVERTYPE ========================== DEFAULT" +
                                                        filePath);
        break;
    }

    return true;
  }

  /**
   * True once a non-empty tf.custom.protocols was read, even if every entry in it failed to
   * register.
   */
  public static boolean isCustomProtocolsEnabled() {
    return customProtocolsEnabled;
  }


  public static boolean fileExists(String fullFilepath) {
    File file = new File(fullFilepath);

    // A path missing on the local disk counts as existing when the matching custom entry has its
    // show-file-dialog flag set; a path that matches no entry gives false.
    if (file.exists()) return true;

    return showFileDialog(fullFilepath);
  }


  public static boolean showFileDialog(String fullFilepath) {
    boolean showFileDialog = false;
    synchronized(getCustomFileSystemInfos()) {    
      Map systemInfos = getCustomFileSystemInfos();
      Set keys = systemInfos.keySet();
      Iterator it = keys.iterator();
   
      CustomFileSystemInfo fileSystemInfo;
      while (it.hasNext()) {
        fileSystemInfo = (CustomFileSystemInfo)getCustomFileSystemInfos().get(it.next());

        if( (fullFilepath + "/").startsWith(fileSystemInfo.getUri() + fileSystemInfo.getRootPath())) {
          showFileDialog = fileSystemInfo.isShowFileDialog();
        }
      }
    }
    return showFileDialog;
      
  }

}
