package com.tf.common.control.impl;

import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLog;
import com.tf.common.util.TFSystemUtil;
import com.tf.common.util.FeatureGate;
import com.tf.common.util.Base64Codec;
import com.tf.common.util.IconFactory;
import com.tf.common.util.IconUtil;
import com.tf.common.util.PlatformUtil;
import com.tf.io.XFile;
import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.io.custom.CustomRootFileObject;
import com.tf.io.custom.CustomWrappingFileObject;
import com.tf.io.custom.FileObject;
import com.tf.io.custom.CustomFileSystem;
import com.tf.io.custom.provider.InvalidFileObject;
import com.tf.io.custom.provider.nos.NosRootFileObject;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

import sun.awt.shell.ShellFolder;

public class CustomFileDialogFileSystemView extends FileSystemView {

  private File[] cachedRoots = null;

  // verbose logging switch
  protected static boolean verbose = Boolean.getBoolean("tfo.common.custom.filesystemview.verbose");

  /**
   * Delegate for local files.
   */
  protected final FileSystemView delegate;

  /**
   * Home and default directory.
   */
  protected File homeDirectory;

  private static final String newFolderName = UIManager.getString("FileChooser.other.newFolder");
  private static final String newFolderSubsequentName = UIManager.getString("FileChooser.other.newFolder.subsequent");
  private final String fileDescriptionText = UIManager.getString("FileChooser.fileDescriptionText");
  private final String directoryDescriptionText = UIManager.getString("FileChooser.directoryDescriptionText");

  private Hashtable fileObjectCache = new Hashtable();
  private final Map listingCache = Collections.synchronizedMap(new HashMap());

  private Window dialogWindow = null;

  /**
   * The default directories given to the constructor, or null.
   */
  private String[] defaultDirPaths = null;

  /**
   * The constructor.
   * @param delegate the FileSystem for the local files.
   * @param defaultDirPath1 a default directory path
   * @param defaultDirPath2 a default directory path
   * @throws IllegalAccessError
   * @throws IOException
   */
  public CustomFileDialogFileSystemView(FileSystemView delegate, String defaultDirPath1, String defaultDirPath2) throws IllegalAccessError,
      IOException {
    try {

      // fill member variables
      this.delegate = delegate;
      // Empty paths are turned into null; the paths given are tried before any other default
      // directory (see getDefaultDirPaths).
      if (defaultDirPath1 != null && defaultDirPath1.equals("")) {
        defaultDirPath1 = null;
      }
      if (defaultDirPath2 != null && defaultDirPath2.equals("")) {
        defaultDirPath2 = null;
      }
      if (defaultDirPath1 != null || defaultDirPath2 != null) {
        defaultDirPaths = new String[] { defaultDirPath1, defaultDirPath2 };
      }

      // resolve default directory
      homeDirectory = resolveDefaultDirectory();

    } catch (IllegalAccessError ie) {
      if (verbose) {
        DebugLog.error(DebugCategory.COMMON, ie.getMessage(), ie);
      }
      // The error is rethrown; logging depends on the verbose flag only.
      throw ie;
    }

  }

  private String[] getDefaultDirPaths() {

    if (defaultDirPaths != null) {
      return defaultDirPaths;
    }
    String[] filedialogDefaultDirPaths = null;

    // get default-dir from system property
    String defaultPath = System.getProperty("tf.filedialog.defaultdir");
    // The system property wins; the registered connections are consulted only when it is unset and
    // the feature gate is on.
    if (defaultPath == null && FeatureGate.isCustomDefaultDirEnabled()) {

      // get default-dir from registered CustomFileSystem
      Map customFileSystemInfos = CustomFileSystem.getCustomFileSystemInfos();
      synchronized (customFileSystemInfos) {
        Iterator it = customFileSystemInfos.keySet().iterator();
        while (it.hasNext()) {
          try {
            Object key = it.next();
            CustomFileSystemInfo cntInfo = (CustomFileSystemInfo) CustomFileSystem
                .getCustomFileSystemInfos().get(key);

            if (!cntInfo.isShowFileDialog()) {
              continue;
            }

            // Only the first connection shown in the file dialog is used, as a single path of URI
            // plus root path.
            filedialogDefaultDirPaths = new String[] { cntInfo.getUri() + cntInfo.getRootPath() };

            break;

          } catch (Exception t) {
            if (verbose) {
              DebugLog.error(DebugCategory.COMMON, t.getMessage(), t);
            }
          }
        }
        // The result is returned while the lock on the connection map is still held; connections
        // that throw are skipped.
        return filedialogDefaultDirPaths;
      }

    } else {
      // split with '|'
      if (defaultPath != null) {
        // The property may hold several paths separated by '|'; they are tried in order by
        // findDefaultFile.
        filedialogDefaultDirPaths = defaultPath.split("\\|");
      }
    }

    return filedialogDefaultDirPaths;
  }

  /**
   * Returns the first usable default directory, or null. Pass 1 accepts a path only if it is
   * itself a registered root shown in the dialog; pass 2 accepts any path under a known
   * connection.
   */
  public final File findDefaultFile() {
    File file = null;
    String[] defaultPaths = getDefaultDirPaths();

    // validate default-dir array
    if (defaultPaths == null || defaultPaths.length == 0) {
      return file;
    }

    if (CustomFileSystem.getCustomFileSystemInfos().size() > 0) {
      Map customFileSystemInfos = CustomFileSystem.getCustomFileSystemInfos();

      try {
        // 1. check Root
        for (int i = 0; i < defaultPaths.length; i++) {
          String defaultPath = defaultPaths[i];

          // validate a default-dir
          if (defaultPath == null || defaultPath.equals("")) {
            continue;
          }

          // get a matched customfilesysteminfo
          CustomFileSystemInfo cntInfo = (CustomFileSystemInfo) customFileSystemInfos
              .get(defaultPath);
          // check a valid directory
          if (cntInfo == null || !cntInfo.isShowFileDialog()) {
            continue;
          }

          // in order to check Root-connection
          try {
            // A root that fails to connect is logged and the next path is tried.
            file = (File) CustomFileSystem.resolveRootFile2(defaultPath);
          } catch (IOException e) { 
            DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
            continue;
          }

          // InvalidFileObject means the root resolved but is unusable, so the search continues.
          if (file instanceof InvalidFileObject) {
            file = null;
            continue;
          }
          break;
        }

        // 2. check a matched direcotry 
        if (file == null) {

          for (int i = 0; i < defaultPaths.length; i++) {
            String defaultPath = defaultPaths[i];

            // validate a default-dir
            if (defaultPath == null || defaultPath.equals("")) {
              continue;
            }

            // check a valid directory
            CustomFileSystemInfo cntInfo = CustomFileSystemInfo.getCustomFileSystemInfo(defaultPath);
            if (cntInfo != null) {
              try {
                // Paths with no matching connection leave file as null, and the loop goes on to
                // the next path.
                file = (File) CustomFileSystem.resolveFile2(defaultPath);
              } catch (IOException e) {
                DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
                continue;
              }
            }

            if (file == null || file instanceof InvalidFileObject) {
              file = null;
              continue;
            }
            // Parents are attached so the dialog can navigate up from a directory that was
            // resolved directly.
            CustomFileSystem.attachParent((FileObject) file);
            break;
          }
        }
      } catch (Exception t) {
        // Any other failure is logged and whatever file was reached so far is returned.
        DebugLog.error(DebugCategory.COMMON, t.getMessage(), t);
      }
    }
    return file;
  }

  /**
   * Hook for subclasses; returning null passes on to the delegate's default directory.
   */
  protected File getCustomDefaultFile() {
    return null;
  }

  /**
   * Resolve default dir
   * 
   * @return File default directory
   */
  private File resolveDefaultDirectory() {

    File file = findDefaultFile();

    if (file == null || file instanceof InvalidFileObject) {
      file = getCustomDefaultFile();
    }

    if (file == null || file instanceof InvalidFileObject) {
      homeDirectory = delegate.getDefaultDirectory();
      file = homeDirectory;
    }
    return file;
  }

  /**
   * Creates a file object. If <code>parent</code> is <code>null</code>, a plain
   * <code>File</code> is created from <code>path</code>.
   * 
   * @param parent the parent or <code>null</code>
   * @param path The name of the file
   * @return <code>File</code> object, with name, <code>path</code>
   */
  @Override
  public File createFileObject(File parent, String path) {

    if (verbose) {
      DebugLog.debug(DebugCategory.COMMON, "[CustomFileDialogFileSystemView].createFileObject(" + parent + ","
          + path + ")");
    }
    File file = null;
    if (parent == null) {
      file = new File(path);
    } else {
      if (PlatformUtil.isMac()) {
        if (parent != null && path != null && path.equals("uninitializedValue")) {
          // Parent and path are already known non-null here; this literal name is rejected on Mac
          // so no folder is created under it.
          throw new IllegalArgumentException("Mac Aqua File Chooser UI - create Folder Action bug.");
        }
      }
      if (parent instanceof CustomFileObject) {
        // "." and ".." are answered from the parent itself, without going to the file system.
        if (path.equals(".")) {
          return parent;
        } else if (path.equals("..")) {
          return parent.getParentFile();
        } else {

          try {
            if ((!FeatureGate.isRootNameCheckRelaxed() || !(PlatformUtil.isMac() && parent instanceof CustomRootFileObject))&&
            	!TFSystemUtil.isValidFileName(path))
            {
                // Names failing the validity check yield the shared InvalidFileObject instead of
                // null; callers test for it with instanceof. When the relaxed root-name gate is
                // on, the check is skipped only for roots on Mac.
                return InvalidFileObject.getInstance();
            }

            {

              // use the cached listing of the parent if there is one
              if (listingCache.get(parent.getPath()) == null
                  && listingCache.get(parent.getPath() + "/") == null) {

                // No cached listing under the path with or without a trailing slash, so the child
                // is resolved directly from the custom file system.
                file = (File) CustomFileSystem.resolveChildFile((FileObject) parent, path);
              } else {

                // A listing may be stored under the plain path or the path with a trailing slash;
                // the plain key is tried first, then the slash form.
                File[] children = (File[]) listingCache.get(parent.getPath());
                if (children == null) {
                  children = (File[]) listingCache.get(parent.getPath() + "/");
                }

                // The children come from a listing that getFiles or an earlier call stored, so a
                // match here avoids a round trip to the file system.
                for (int i = 0; i < children.length; i++) {

                  if (path.equals(children[i].getName())) {

                    file = children[i];
                    break;
                  }
                }
                // The name is not in the cached listing, so the listing is stale; the child is
                // resolved directly and the parent's listing is dropped so the next getFiles
                // reloads it.
                if (file == null) {

                  file = (File) CustomFileSystem.resolveChildFile((FileObject) parent, path);

                  // a child of a Nos root needs an '@' in its path
                  if (parent instanceof NosRootFileObject
                      && file.getAbsolutePath().indexOf("@") == -1) {
                    // A child resolved under a Nos root without an '@' in its absolute path is
                    // reported as invalid rather than returned.
                    file = InvalidFileObject.getInstance();
                  }

                  // update cache
                  listingCache.remove(parent.getPath());
                }
              }
            }

          } catch (IOException e) {
            // A resolution failure is logged and null is returned, not an exception.
            DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
          }
        }
      } else {
        // A local parent gets a plain java.io.File; only CustomFileObject parents go through the
        // custom file system.
        file = new File(parent, path);
      }
    }

    if (verbose) {
      DebugLog.debug(DebugCategory.COMMON, "End = CustomFileDialogFileSystemView - CreateFileObject");
    }
    return file;
  }

  /**
   * Creates a file object.
   * 
   * @param path file or directory URI representation
   * @return <code>File</code> object
   */
  @Override
  public File createFileObject(String path) {

    try {
      // resolve file at first
      if (Base64Codec.isEncoded(path)) {
        // Only the first decoded element is used as the path to match against connections.
        String decodedPath = Base64Codec.splitEncoded(path)[0];

        String fileServerRoot = null;
        String[] fileServerRoots = null;
        String[] pathCells = null;

        // check a root connection
        Map customFileSystemInfos = CustomFileSystem.getCustomFileSystemInfos();
        String mntPath = "";
        synchronized (customFileSystemInfos) {
          for (Iterator it = customFileSystemInfos.keySet().iterator(); it.hasNext();) {

            Object key = it.next();
            CustomFileSystemInfo cntInfo = (CustomFileSystemInfo) customFileSystemInfos.get(key);
            String cntUri = cntInfo.getUri();
            String rootPath = cntInfo.getRootPath();

            // The trailing-slash form also matches a root path ending in '/', so a decoded path
            // equal to the root without its slash still finds its connection. When several
            // connections match, the last one iterated wins.
            if (decodedPath.startsWith(cntUri + rootPath) || (decodedPath + "/").startsWith(cntUri + rootPath)) {
              mntPath = rootPath;
              fileServerRoot = cntUri + rootPath;
              // The number of '/' parts in the root gives the index in the path where walking the
              // children begins.
              fileServerRoots = fileServerRoot.split("/");
              // The encoded path, not the decoded one, is split into the cells that are walked.
              pathCells = path.split("/");
            }

          }
        }
        // resolve the root from the cache or the file system, then walk down the path
        if (fileServerRoot != null && !mntPath.equals("")) {
          File file;
          // Resolved files are cached by absolute path plus child name, so reopening the same path
          // reuses the same objects.
          if (fileObjectCache.get(fileServerRoot) != null) {
            file = (File) fileObjectCache.get(fileServerRoot);
          } else {
            file = (File) CustomFileSystem.resolveRootFile2(fileServerRoot);
          }
          // iterate children
          for (int i = fileServerRoots.length; i < pathCells.length; i++) {

            String parentPath = file.getAbsolutePath();
            if (fileObjectCache.get(parentPath + "/" + pathCells[i]) != null) {
              file = (File) fileObjectCache.get(parentPath + "/" + pathCells[i]);
            } else {

              // on mac, skip two path parts after "localcache:///"
              if (PlatformUtil.isMac() && parentPath.endsWith("localcache:///")) {
                i = i + 2;
              }

              file = createFileObject(file, pathCells[i]);

              if (file != null) {
                // Only non-null results are cached; a null child would end the walk with a
                // NullPointerException on the next cell.
                fileObjectCache.put(parentPath + "/" + pathCells[i], file);
              }
            }
          }
          return file;
        } else {
          // An encoded path matching no connection with a non-empty root path is resolved directly
          // by the custom file system.
          return (File) CustomFileSystem.resolveFile2(path);
        }
      } else if (FeatureGate.isRootNameCheckRelaxed()) {
        // local paths are created by the delegate below
      }
    } catch (IOException e) {
      DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
    }
    // Reached for non-encoded paths and after an IOException, so local paths and failed remote
    // ones both fall back to the delegate.
    return delegate.createFileObject(path);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Icon getSystemIcon(File f) {

    // load system icons default LF
    Icon fileIcon = IconFactory.getFileIcon();
    Icon folderIcon = IconFactory.getFolderIcon();
    Icon restrictedFolderIcon = IconFactory.getRestrictedFolderIcon();

    if (verbose) {
      DebugLog.debug(DebugCategory.COMMON, "[CustomFileDialogFileSystemView].getSystemIcon(" + f);
    }

    // fill with current laf icons
    if (delegate != null && folderIcon == null) {

      try {

        // --------------------------------------------------------------------------------
        // We look at fileIcon and folderIcon the one after the other
        // --------------------------------------------------------------------------------

        // as the delegate is missing a method to get
        // file and folder icons we must use two
        // little tricks

        // for fileIcon create a arbitrary
        // temporary file
        File tmpFile = File.createTempFile("tfo", ".tmp");

        if (fileIcon == null) {
          fileIcon = delegate.getSystemIcon(tmpFile);
        }

        // getParentFile directory of temporary
        // file at least delegate for folder icon
        File tempDir = tmpFile.getParentFile();

        // If the temp file cannot be deleted now it is removed when the JVM exits.
        if (!tmpFile.delete()) {
          tmpFile.deleteOnExit();
        }

        folderIcon = delegate.getSystemIcon(tempDir);

        // if delegate delivers no folder icon
        // we fall back to the UIManager
        if (folderIcon == null) {
          folderIcon = UIManager.getIcon("FileView.directoryIcon");
        }

        // create 'restricted' icons from folderIcon
        restrictedFolderIcon = IconUtil.derive(folderIcon);

      } catch (IOException e) {
        DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
      }
    }

    // get icon from file itself
    if (f instanceof FileObject || PlatformUtil.isMac() || PlatformUtil.isLinux()) {
      // get custom icon if set
      if (f instanceof CustomFileObject) {
        Icon icon = ((CustomFileObject) f).getIcon();
        if (icon != null) {
          return icon;
        }
      }

      // get default 'directory' icon
      if (f.isDirectory()) {
        try {

          // retrieve file object from wrapped here
          if (f instanceof CustomWrappingFileObject) {
            // Wrapping objects are unwrapped so traversability is read from the peer.
            f = (File) ((CustomWrappingFileObject) f).getPeer();
          }

          if (!(f instanceof CustomFileObject)) {
            return folderIcon;
          }

          if (((CustomFileObject) f).isTraversable()) {
            return folderIcon;
          } else {
            return restrictedFolderIcon;
          }

        } catch (Exception e) {
          if (verbose) {
            DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
          }
          // A folder whose traversability cannot be read is shown as restricted.
          return restrictedFolderIcon;
        }
      } else {
        // get name
        String fileName = f.getName();
        int markPos = fileName.lastIndexOf(".");
        if (markPos < 0) {
          return fileIcon;
        }

        try {

          // get icon according to suffix
          Icon fileTypeIcon = IconFactory.getIconForExtension(fileName.substring(markPos + 1).toLowerCase());
          if (fileTypeIcon != null) {
            return fileTypeIcon;
          }
        } catch (Throwable t) {
          DebugLog.trace(DebugCategory.COMMON, "[CustomFileDialogFileSystemView] getSystemIcon", t);
        }
      }
      // default is file icon
      return fileIcon;
    }
    // get icon 'dirty', delegated to JVM's default FileSystemView
    if (f instanceof sun.awt.shell.ShellFolder && PlatformUtil.isWindows()) {
      // On Windows, shell folders not allowed by the custom file system get a restricted version
      // of the delegate's icon.
      if (!CustomFileSystem.isAllowed(f)) {
        // for not allowed local file paths on Windows we show "Restricted" icons,
        // derived from the icon of the local file system view.
        return IconUtil.derive(delegate != null ? delegate.getSystemIcon(f) : super.getSystemIcon(f));
      }
    }
    // get icon from delegate, usually for local files
    return delegate != null ? delegate.getSystemIcon(f) : super.getSystemIcon(f);

  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.filechooser.FileSystemView#createNewFolder(java.io.File)
   */
  @Override
  public File createNewFolder(File targetFolder) throws IOException {

    if (verbose) {
      DebugLog.debug(DebugCategory.COMMON, "[CustomFileDialogFileSystemView].createNewFolder(" + targetFolder + ")");
    }
    // We need to remember to check if this is a local createNewFolder event
    // or obviously non local.
    if (!(targetFolder instanceof CustomFileObject)) {

      // createNewFolder Event was local so delegate!
      return delegate.createNewFolder(targetFolder);
    }
    try {
      String newFolderString = null;
      if (targetFolder == null) {
        throw new IOException("Containing directory is null:");
      }
      // Get a list of the files in the parent
      String[] files = targetFolder.list();
      List paths = null;

      // Then we should check if files could be null
      if (files == null || files.length == 0) {
        paths = new ArrayList();
      } else {
        paths = Arrays.asList(files);
      }

      // see if we enhanced our customfileobject with defaultnewfoldername
      newFolderString = ((CustomFileObject) targetFolder).getNewFolderString();

      // now we use our localized default name or customized name if set
      String newFolderPath = "";
      if (newFolderString == null || newFolderString.equals("")) {
        newFolderString = newFolderName;

        int i = 2;
        // Localized numbered names are tried from 2 up to 99; if all are taken, the last tried
        // name is used as is.
        while (paths.contains(newFolderString) && i < 100) {
          newFolderString = MessageFormat.format(newFolderSubsequentName, i);
          i++;
        }

      } else {
        // see if we have duplicate filenames with increasing number
        // support for webdav-servers folder inserted into root with '/' at the end
        newFolderPath = newFolderString;

        // real format pattern
        String format = newFolderPath + "{0}";
        // A name ending in '/' keeps the slash after the number, e.g. "New/" gives "New2/" rather
        // than "New/2".
        if (newFolderPath.endsWith("/")) {
          format = newFolderPath.substring(0, newFolderPath.length() - 1) + "{0}/";
        }

        // Custom names are numbered from 2 up to 499, e.g. "Folder" becomes "Folder2", then
        // "Folder3".
        for (int i = 2; i < 500; i++) {
          // if we attached '/' at the end directory checking should ignore
          if (newFolderPath.endsWith("/")) {
            String compareNewFolderPath = newFolderPath.substring(0, newFolderPath.length() - 1);
            // A name with a trailing slash is taken if the listing holds it with or without the
            // slash.
            if (paths.contains(newFolderPath) || paths.contains(compareNewFolderPath)) {
              // path with / added contained
              newFolderPath = MessageFormat.format(format, i);
              continue;
            } else {
              // assume path is free now
              break;
            }
          }
          // here notice we use our format pattern object

          // check is created path is free now
          if (paths.contains(newFolderPath)) {
            newFolderPath = MessageFormat.format(format, i);
            continue;
          }
          break;
        }
        newFolderString = newFolderPath;
      }

      // Instantiate the new folder
      CustomFileObject parent = (CustomFileObject) targetFolder;
      // take our peer container if we use wrapping objects
      if (targetFolder instanceof CustomWrappingFileObject) {
        // The folder is created under the peer of a wrapping object, so the peer's path keys the
        // cache entry removed below.
        parent = (CustomFileObject) ((CustomWrappingFileObject) targetFolder).getPeer();
      }

      CustomFileObject newFolder = (CustomFileObject) CustomFileSystem.resolveChildFile(
          (FileObject) parent, newFolderString);

      // Mkdir the new folder
      boolean created = false;
      try {
        created = newFolder.mkdir();
        // invalidate cached file listing
        if (created) {

          // update cache, see createFileObject above
          listingCache.remove(parent.getPath());

          if (verbose) {
            DebugLog.debug(DebugCategory.COMMON, "succeeded.");
          }
        }
      } catch (Exception e) {
        if (verbose) {
          DebugLog.debug(DebugCategory.COMMON, "failed.");
        }
        // Failures from mkdir are rethrown as IOException keeping the original cause.
        IOException ioe = new IOException(e.getMessage());
        ioe.initCause(e);
        throw ioe;
      }

      // Return the newFolder reference.
      return newFolder;

    } catch (IOException e) {
      // IOExceptions reach the caller; other exceptions are logged and null is returned.
      throw e;
    } catch (Exception e) {
      DebugLog.debug(DebugCategory.COMMON, e.toString());
      DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
    }

    // Reached only after an unexpected exception; a false mkdir still returns the folder object.
    return null;
  }

  /**
   * Return the mountpoints of the File Hierarchy treee
   * 
   * @return <code>File[]</code> array of the roots
   */

  private File[] collectRoots() {
    
    HashMap roots = new HashMap();
    // Registered roots are put first; delegate roots are added only for paths not already present,
    // so the registry wins on duplicates.
    XFile[] registeredRoots = com.tf.common.filesystem.FileSystemRegistry.getInstance().listRoots(true);
    if (registeredRoots != null && registeredRoots.length > 0)
    {
      for (int i = 0; i < registeredRoots.length; i++) {
        String path = registeredRoots[i].getPath();
        roots.put(path, new File(path));
      }

    }
    
    File[] delegateRoots = delegate.getRoots();
    if (delegateRoots != null && delegateRoots.length > 0)
    {
        for (int i = 0; i < delegateRoots.length; i++) {
          String path = delegateRoots[i].getPath();
          if (!roots.containsKey(path)) {
            roots.put(path, delegateRoots[i]);
          }
        }

    }    
    
    File[] result = new File[roots.size()];
    
    // Roots are returned in HashMap order, so their order is not stable.
    return (File[]) roots.values().toArray(result);
  }
  
  
  @Override
  public File[] getRoots() {

    try {

      // first setup listing with delegate
      if (cachedRoots == null) {

        File[] delegated = null;
        // on mac, merge the registered roots with the delegate's roots
        if (PlatformUtil.isMac()) {
          delegated = collectRoots();
        } else {
          delegated = delegate.getRoots();
          try {
            // On platforms other than Mac the shell's combo box folders replace the delegate roots
            // when present; any failure falls back to the delegate roots.
            File[] favorites = (File[]) ShellFolder.get("fileChooserComboBoxFolders");
            if (favorites != null && favorites.length > 0) {
              delegated = favorites;
            }
          } catch (Throwable t) {
            // ignore
          }
        }

        // check our delegates file objects realy exists!
        ArrayList existing = new ArrayList(10);
        // Roots that do not exist are dropped, then roots not allowed by the custom file system
        // are removed.
        for (int i = 0; i < delegated.length; i++) {
          // here we ignore non File File-System objects.
          if (delegated[i].exists()) {
            existing.add(delegated[i]);
          }
        }

        for (int i = 0; i < delegated.length; i++) {
          if (!CustomFileSystem.isAllowed(delegated[i])) {
            existing.remove(delegated[i]);
          }
        }
        delegated = (File[]) existing.toArray(new File[0]);

        Map customFileSystemInfos = CustomFileSystem.getCustomFileSystemInfos();
        synchronized (customFileSystemInfos) {
          File[] roots = new File[customFileSystemInfos.keySet().size()];
          int rootsPos = 0;
          // we prepend all roots with file objects for faster access in
          // custom dialogs
          for (Iterator it = customFileSystemInfos.keySet().iterator(); it.hasNext();) {

            Object key = it.next();
            CustomFileSystemInfo cntInfo = (CustomFileSystemInfo) customFileSystemInfos.get(key);

            // Connections hidden from the file dialog are not listed as roots.
            if (!cntInfo.isShowFileDialog()) {
              continue;
            }

            try {
              FileObject root = CustomFileSystem.resolveRootFile2(cntInfo.getUri()
                  + cntInfo.getRootPath());

              if (root instanceof File) {
                roots[rootsPos] = (File) root;
                rootsPos++;
              }
            } catch (IOException e) {
              if (verbose) {
                DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
              }
            }

          }

          // prepend custom roots to delegated
          cachedRoots = new File[delegated.length + rootsPos];
          System.arraycopy(roots, 0, cachedRoots, 0, rootsPos);
          System.arraycopy(delegated, 0, cachedRoots, rootsPos, delegated.length);
        }
      }
    } catch (Exception e) {
      cachedRoots = null;
      DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
    }

    return cachedRoots;
  }

  @Override
  public boolean isParent(File folder, File file) {

    // check for special shell node
    if ((folder instanceof ShellFolder) && (file instanceof CustomFileObject)) {
      return false;
    }
    // check for special shell node
    if ((folder instanceof CustomFileObject) && (file instanceof ShellFolder)) {
      return false;
    }

    String path = file.getAbsolutePath();
    path = CustomFileSystemInfo.getRootPath(path);
    // Files whose root path is empty are not under any folder of this view.
    if (path.equals("")) {
      return false;
    }
    return delegate.isParent(folder, file);
  }

  @Override
  public Boolean isTraversable(File f) {

    try {

      // check for 'null' directories
      if (f == null) {
        return Boolean.FALSE;
      }

      if (f instanceof CustomFileObject) {
        // Custom objects answer for themselves; any exception yields FALSE.
        return ((CustomFileObject) f).isTraversable() ? Boolean.TRUE : Boolean.FALSE;
      } else {
        // check locally
        return delegate.isTraversable(f) ? Boolean.TRUE : Boolean.FALSE;
      }

    } catch (Exception e) {
      DebugLog.debug(DebugCategory.COMMON, e.toString());
      DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
    }
    return Boolean.FALSE;

  }

  @Override
  public String getSystemDisplayName(File f) {

    if (verbose) {
      DebugLog.debug(DebugCategory.COMMON, "*******************[CustomFileDialogFileSystemView].getSystemDisplayName(" + f + ")");
      DebugLog.debug(DebugCategory.COMMON, "*******************file is CustomRootFileObject ? " + (f instanceof CustomRootFileObject));
      DebugLog.debug(DebugCategory.COMMON, "*******************file is CustomFileObject     ? " + (f instanceof CustomFileObject));
    }

    try {
      if (f instanceof CustomRootFileObject) {
        CustomRootFileObject root = (CustomRootFileObject) f;
        String systemName = "";

        // hide wrapped paths due to connection-id
        if (f instanceof CustomWrappingFileObject) {
          // try to match the defined directories for system name
          systemName = CustomFileSystemInfo.getRootDisplayName(((File) ((CustomWrappingFileObject) f)
              .getPeer()).getAbsolutePath());
        } else {
          // try to match the defined directories for system name
          systemName = CustomFileSystemInfo.getRootDisplayName(f.getAbsolutePath());
        }

        // take default name if empty
        if (systemName == null || systemName.equals("")) {
          systemName = root.getRootDisplayName();
        }

        // take path as name if still empty
        if (systemName == null || systemName.equals("")) {
          systemName = f.getAbsolutePath();
        }

        return systemName;
      }

      // this will make the dirctories receive a name, that can be displayed
      if (f instanceof CustomFileObject) {
        // Custom files are shown by name only, not by path.
        return f.getName();
      }

      // delegate for local objects
      return delegate != null ? delegate.getSystemDisplayName(f) : super.getSystemDisplayName(f);

    } catch (Exception e) {
      DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
    }
    return null;

  }

  @Override
  public String getSystemTypeDescription(File f) {

    if (verbose) {
      DebugLog.debug(DebugCategory.COMMON, "[CustomFileDialogFileSystemView].getSystemTypeDescription(" + f + ")");
    }
    // check is file or folder
    if (f instanceof CustomFileObject) {
      if (f.isDirectory()) {
        return directoryDescriptionText;
      }
      return fileDescriptionText;
    }
    // delegate to make localized version for local files
    return delegate.getSystemTypeDescription(f);
  }

  @Override
  public boolean isFileSystem(File f) {

    if (verbose) {
      DebugLog.debug(DebugCategory.COMMON, "[CustomFileDialogFileSystemView].isFileSystem(" + f + ")");
    }

    // always true for custom objects
    if (f instanceof CustomFileObject) {
      return true;
    }
    // default behavior and delegate
    return delegate.isFileSystem(f);
  }

  @Override
  public boolean isHiddenFile(File f) {

    if (verbose) {
      DebugLog.debug(DebugCategory.COMMON, "[CustomFileDialogFileSystemView].isHiddenFile(" + f + ")");
    }
    // Hidden status comes from the file itself for both local and custom files.
    return f.isHidden();
  }

  @Override
  public boolean isFileSystemRoot(File dir) {

    if (verbose) {
      DebugLog.debug(DebugCategory.COMMON, "[CustomFileDialogFileSystemView].isFileSystemRoot(" + dir + ")");
    }

    // check for custom roots
    boolean isCustomRoot = dir instanceof CustomRootFileObject;
    if (verbose) {
      DebugLog.debug(DebugCategory.COMMON, "[CustomFileDialogFileSystemView].isCustomRoot(" + dir + ") : "
          + isCustomRoot);
    }
    if (isCustomRoot) {
      return true;
    }
    // check the delegate
    if (delegate.isFileSystemRoot(dir)) {
      return true;
    }
    return false;
  }

  @Override
  public boolean isDrive(File dir) {

    if (verbose) {
      DebugLog.debug(DebugCategory.COMMON, "[CustomFileDialogFileSystemView].isDrive(" + dir + ")");
    }
    // files on custom file systems are no 'drives'
    if (dir instanceof CustomFileObject) {
      return false;
    }
    // delegate for local files
    return delegate.isDrive(dir);
  }

  @Override
  public boolean isFloppyDrive(File dir) {

    if (verbose) {
      DebugLog.debug(DebugCategory.COMMON, "[CustomFileDialogFileSystemView].isFloppyDrive(" + dir + ")");
    }
    // custom files never are on floppy
    if (dir instanceof CustomFileObject) {
      return false;
    }
    // delegate for local
    return delegate.isFloppyDrive(dir);
  }

  @Override
  public boolean isComputerNode(File dir) {

    if (verbose) {
      DebugLog.debug(DebugCategory.COMMON, "[CustomFileDialogFileSystemView].isComputerNode(" + dir + ")");
    }
    // custom files are not computer nodes
    if (dir instanceof CustomFileObject) {
      return false;
    }
    // delegate for local
    return delegate.isComputerNode(dir);
  }

  @Override
  public File getHomeDirectory() {
    return homeDirectory;
  }

  @Override
  public File getDefaultDirectory() {
    return homeDirectory;
  }

  @Override
  public synchronized File[] getFiles(File aDirectory, boolean useFileHiding) {
    if (!(aDirectory instanceof CustomFileObject)) {
      if (verbose) {
        DebugLog.debug(DebugCategory.COMMON, "[CustomFileDialogFileSystemView].getFiles(" + aDirectory + ",) local");
      }
      return delegate.getFiles(aDirectory, useFileHiding);
    }
    if (verbose) {
      DebugLog.debug(DebugCategory.COMMON, "[CustomFileDialogFileSystemView].getFiles(" + aDirectory + ","
          + useFileHiding + ")");
    }
    try {
      String path = aDirectory.getAbsolutePath();

      // check if already in cache
      // see clearListingCache() which clears this;

      File[] children = (File[]) listingCache.get(aDirectory.getPath());

      if (children == null) {
        if (!canListFiles(aDirectory)) {
        }

        children = aDirectory.listFiles();
        if (children == null) {
          // A null listing is stored as an empty array, so the directory is not listed again until
          // the cache is cleared.
          children = new File[0];
        }

        if (verbose) {
          DebugLog.debug(DebugCategory.COMMON, "[CustomFileDialogFileSystemView].getFiles() "
              + (((children != null) ? children.length : 0) + " found in path=" + path));
        }
        // store to cache
        listingCache.put(aDirectory.getPath(), children);
      }
      return children;

    } catch (Exception e) {
      DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
    }
    return null;
  }

  /**
   * Hook for subclasses; its result is not acted on in getFiles.
   */
  protected boolean canListFiles(File file) {
    return true;
  }

  /* (non-Javadoc)
   * @see javax.swing.filechooser.FileSystemView#getParentDirectory(java.io.File)
   */
  @Override
  public File getParentDirectory(File dir) {
    if (verbose) {
      DebugLog.debug(DebugCategory.COMMON, "[CustomFileDialogFileSystemView].getParentDirectory(" + dir + ")");
    }
    if (dir == null) {
      return null;
    }

    File parent = dir.getParentFile();
    if (parent == null && (dir instanceof CustomRootFileObject)) {
      // A custom root is its own parent, so navigating up from a root stays at the root.
      parent = dir;
    }

    return parent;
  }

  /**
   * Creates a child file.
   * 
   * @param dir the parent
   * @param filename the filename to create child of
   * @return the created child file
   */
  @Override
  public File getChild(File dir, String filename) {

    File f = null;
    String path = dir.getAbsolutePath();

    // check if target file is remote by
    // its filename or parent
    if (Base64Codec.isEncoded(filename) || Base64Codec.isEncoded(path)) {
      f = super.getChild(dir, filename);
    } else {
      f = delegate.getChild(dir, filename);
    }

    return f;

  }

  @Override
  protected File createFileSystemRoot(File f) {
    if (verbose) {
      DebugLog.debug(DebugCategory.COMMON, "[CustomFileDialogFileSystemView].createFileSystemRoot(" + f + ")");
    }
    try {
      if (f instanceof CustomFileObject) {
        if (verbose) {
          DebugLog.debug(DebugCategory.COMMON, "[CustomFileDialogFileSystemView] - is DavFileObjectRoot (" + f + ")");
        }
        // Custom objects are re-resolved as roots of their own path; failures are logged and give
        // null.
        return (File) CustomFileSystem.resolveRootFile2(f.getAbsolutePath());
      }

      if (verbose) {
        DebugLog.debug(DebugCategory.COMMON, "[CustomFileDialogFileSystemView] - is LocalFileRoot (" + f + ")");
      }
      return super.createFileSystemRoot(f);
    } catch (Exception e) {
      DebugLog.debug(DebugCategory.COMMON, "createFileSystemRoot : " + e.toString());
    }
    return null;
  }

  @Override
  public boolean isRoot(File f) {
    if (f instanceof CustomRootFileObject) {
      return true;
    }
    return delegate.isRoot(f);
  }

  public void setDialogWindow(Window dialogWindow) {
    this.dialogWindow = dialogWindow;
  }

  public Window getDialogWindow() {
    return dialogWindow;
  }

  /**
   * Clears listing cache.
   */
  public void clearListingCache() {
    // clears listing-cache
    listingCache.clear();
  }
}
