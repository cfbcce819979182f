/*
 * Presents a WebDAV resource as a java.io.File, so code written against File can browse, read,
 * write, rename and lock remote files. Each instance holds one DavResource, built by
 * DavResourceFactory, and the HttpURL that resource reports. Path, name, equality and hashing all
 * come from that URL. Most queries take a fresh copy with getRes, ask the copy, and close it in a
 * finally block through closeRes. Locking, the credential setters and close act on the held
 * resource directly. Children made by listFiles keep this object as their parent, while objects
 * made from a bare path derive their parent from the URL string.
 */
package com.tf.io.custom.provider.dav;

import com.tf.common.control.MessageDialog;
import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLog;
import com.tf.common.i18n.LocaleSupport;
import com.tf.common.util.Base64Codec;
import com.tf.common.util.FeatureGate;
import com.tf.common.util.PlatformUtil;
import com.tf.common.util.ResourceBundleLoader;
import com.tf.io.LockSupport;
import com.tf.io.ResourceOutputStream;
import com.tf.io.XFUtil;
import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.io.custom.FileObject;
import com.tf.io.custom.provider.InvalidFileObject;
import com.tf.io.custom.provider.abstractHttp.AbstractHttpFileObject;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;

import javax.swing.UIManager;

import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.HttpURL;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.webdav.lib.Lock;
import org.apache.webdav.lib.WebdavException;

/**
 * A file object representing a resource on a WebDAV server
 */
public class DavFileObject extends CustomFileObject implements LockSupport {
    private static final long serialVersionUID = 4672908439079147083L;

    /**
     * Set only when the JVM system property tfo.common.webdav.verbose is "true" (case ignored); it
     * gates the extra debug lines in list and in the lock methods.
     */
    private static boolean verbose = Boolean.getBoolean("tfo.common.webdav.verbose");

    public static final char SEPARATOR_CHAR = '/';

    public static final String SEPARATOR = String.valueOf(SEPARATOR_CHAR);

    /**
     * Label for a new folder, read once at class load from the Swing look-and-feel strings and
     * given a trailing separator; getNewFolderString returns it.
     */
    private static final String newFolderName;

    static {
        newFolderName = UIManager.getString("FileChooser.other.newFolder") + "/";
    }

    /**
     * Taken from res in every constructor; getPath, getName, toURL, toString and the credential
     * getters all read it, and getRes refuses to run when it is null.
     */
    private HttpURL httpUrl = null;

    /**
     * The resource whose properties getRes copies; lock, unlock, release, close and the credential
     * setters use it directly rather than a copy.
     */
    private final DavResource res;

    private static ResourceBundleLoader resourceBundle = null;

    /**
     * Initializes a resource bundle
     */
    private static final void initResourceBundle() {
        try {
            resourceBundle = ResourceBundleLoader.getBundle("com.tf.io.resources.XFileResource", LocaleSupport.getUILocale(), DavFileObject.class.getClassLoader());
        } catch (MissingResourceException e) {
            DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
        }
    }

    /**
     * Gets a localized string
     * 
     * @param key string key used in resource strings
     * @return localized string corresponded to key
     */
    private static final String getString(String key) {
        // The bundle is loaded on the first lookup and reused by later lookups.
        if (resourceBundle == null) {
            initResourceBundle();
        }
        return resourceBundle.getString(key);
    }

    /**
     * Creates a WebDAV file object
     * 
     * @param davPath path for a remote file
     * @throws java.io.IOException if file system exception occurs
     */
    public DavFileObject(String davPath) throws IOException {
        // An object made from a bare path has no parent object, so getParent falls back to cutting
        // the URL string.
        super(davPath);
        res = DavResourceFactory.create(davPath, null, null);
        httpUrl = res.getHttpURL();
        parentObject = null;
    }

    /**
     * Creates a parent davPath based on a url path
     * 
     * @param uri url path
     * @return a parent url path on success. null on failure.
     */
    private static final String getParentUri(String uri) {
        uri = uri.endsWith(DavFileObject.SEPARATOR) ? uri.substring(0, uri.length() - DavFileObject.SEPARATOR.length() - 1) : uri;
        int endIndex = uri.lastIndexOf(DavFileObject.SEPARATOR);
        // An index of 0 or -1 yields null, so a path whose only separator is its first character,
        // or one with no separator, has no parent.
        return endIndex > 0 ? uri.substring(0, endIndex) : null;
    }

    /**
     * Creates a WebDAV file object
     * 
     * @param parent A parent directory FileObject
     * @param pathname A relative path from the parent
     * @throws java.io.IOException if file system exception occurs
     */
    public DavFileObject(FileObject parent, String pathname) throws IOException {
        this(parent, (parent instanceof DavFileObject ? DavResourceFactory
                .create(((((DavFileObject) parent).httpUrl.getURI().endsWith("/")) ? ((DavFileObject) parent).httpUrl.getURI()
                        : ((DavFileObject) parent).httpUrl.getURI() + "/") + pathname, CustomFileSystemInfo.getUserName(((DavFileObject) parent).httpUrl
                        .getURI()
                        + "/" + pathname), CustomFileSystemInfo.getPassword(((DavFileObject) parent).httpUrl.getURI() + "/" + pathname)) : DavResourceFactory
                .create(((((DavFileObject) ((AbstractHttpFileObject) parent).getPeer()).httpUrl.getURI().endsWith("/")) ? ((DavFileObject) ((AbstractHttpFileObject) parent)
                        .getPeer()).httpUrl.getURI(): ((DavFileObject) ((AbstractHttpFileObject) parent).getPeer()).httpUrl.getURI()
                        + "/") + pathname, CustomFileSystemInfo.getUserName(((DavFileObject) ((AbstractHttpFileObject) parent).getPeer()).httpUrl.getURI()
                        + "/" + pathname), CustomFileSystemInfo.getPassword(((DavFileObject) ((AbstractHttpFileObject) parent).getPeer()).httpUrl
                        .getURI()
                        + "/" + pathname))));
    }

    /**
     * Creates a WebDAV file object
     * 
     * @param parent A parent directory FileObject
     * @param pathname A relative path from the parent
     * @param user User name for basic authentication
     * @param pass Password for basic authentication
     * @throws java.io.IOException if file system exception occurs
     */
    public DavFileObject(FileObject parent, String pathname, String user, String pass) throws IOException {
        // Unlike the two-argument form, pathname goes to the factory as the whole path and is not
        // joined to the parent's URL; parent is only kept as the parent object. mkdirs relies on
        // this by passing a full parent URL with a null parent.
        this(parent, DavResourceFactory.create(pathname, user, pass));
    }

    /**
     * Creates a WebDAV file object. This constructor is private and called by the listFiles() methods
     * 
     * @param parent A parent FileObject for this file object
     * @param res A DavResource associated with this file object
     * @throws java.io.IOException if file system exception occurs
     */
    private DavFileObject(FileObject parent, DavResource res) throws IOException {
        // The listFiles methods call this with each child resource, so the child's path is that
        // resource's own URI and this object becomes its parent.
        super(res.getHttpURL().getURI());
        parentObject = parent;
        httpUrl = res.getHttpURL();
        this.res = res;
    }

    /* (non-Javadoc)
     * @see com.tf.io.custom.CustomFileObject#getNewFolderString()
     */
    @Override
    public String getNewFolderString() {
        return newFolderName;
    }
    
    /* (non-Javadoc)
     * @see java.io.File#getParent()
     */
    @Override
    public String getParent() {
        // When a parent object is known, its path is returned as is; otherwise the parent is
        // derived from this object's URI string.
        if (parentObject == null) {
            return getParentUri(getPath());
        } else {
            return parentObject.getPath();
        }
    }
    
    /* (non-Javadoc)
     * @see java.io.File#exists()
     */
    @Override
    public boolean exists() {
        // Any failure, including a network error or a null URL, reads as "does not exist" instead
        // of propagating, unlike canRead and the other queries, which rethrow.
        DavResource cachedResource = null;
        try {
            cachedResource = getRes();
            return cachedResource.exists();
        } catch (Exception e) {
            return false;
        } finally {
            closeRes(cachedResource);
        }
    }
    
    /* (non-Javadoc)
     * @see java.io.File#isDirectory()
     */
    @Override
    public boolean isDirectory() {
        // Failures read as "not a directory"; isFile, isTraversable and getCanonicalPath inherit
        // that answer.
        DavResource cachedResource = null;
        try {
            cachedResource = getRes();
            return cachedResource.isCollection();
        } catch (Exception e) {
            return false;
        } finally {
            closeRes(cachedResource);
        }
    }
    
    @Override
    public boolean isTraversable() {
        return isDirectory();
    }

    /* (non-Javadoc)
     * @see com.tf.io.custom.CustomFileObject#getCanonicalPath()
     */
    @Override
    public String getCanonicalPath() {
        // With the gate off, or for a file or a folder without a user, the URI alone is returned.
        if (FeatureGate.isCredentialUrlEnabled()) {
            // A folder reached with a user name carries it, and the password if it has one, in its URL.
            if (isDirectory() && getUser() != null) {
                try {
                    URL url = toURL();
                    return url.getProtocol() + "://" + getUser() + (getPass() != null ? ":" + getPass() : "") + "@" + url.getHost() + ((url.getPort() > 0 && url.getPort() != HttpURL.DEFAULT_PORT ? ":" + url.getPort() : "")) + url.getFile();
                } catch (IOException ie) {
                    // If the URL cannot be built, the path without credentials is returned.
                    return getPath();
                }
            } else {
                return getPath();
            }
        } else {
            return getAbsolutePath();
        }
    }

    /**
     * Creates a copy of the cached DavResource object. Note: a caller has to close a DavResource by closeRes() method
     * 
     * @return a copy of the cached DavResource object
     */
    public DavResource getRes() {
        // Every property is copied from res onto a new DavResource constructed with NOACTION, so
        // the copy reports the values res already holds until it is refreshed, as canWrite does.
        // The caller owns the copy and must pass it to closeRes, normally in a finally block. A
        // null httpUrl and any other failure both surface as WebdavException.
        try {
            if (httpUrl == null) {
                throw new WebdavException("this method is not supported with relative paths");
            }
            DavResource result = new DavResource(res.getHttpURL(), DavResource.NOACTION, 0);
            result.setContentType(res.getContentType());
            result.setName(res.getName());
            result.setContentLength(res.getContentLength());
            result.setResourceType(res.getResourceType());
            result.setLastModified(res.getLastModified());
            result.setCreationDate(res.getCreationDate());
            result.setHidden(res.isHidden());
            result.setEtag(res.getEtag());
            result.setModifiable(res.isModifiable());
            result.setReadable(res.isReadable());
            result.setWritable(res.isWritable());
            result.setOwner(res.getOwner());
            result.setLockDiscovery(res.getLockDiscovery());
            result.setSupportedLock(res.getSupportedLock());
            result.setSourceProperties(res.getSourceProperties());
            return result;
        } catch (Exception e) {
            throw new WebdavException(e);
        }
    }

    /**
     * Closes a DavResource object
     * 
     * @param resource A DavResource object to be closed
     */
    private void closeRes(DavResource resource) {
        // A null resource is skipped, so finally blocks can call this even when getRes failed. A
        // close failure is rethrown as WebdavException and replaces any value the caller was
        // returning.
        try {
            if (resource != null) {
                resource.close();
            }
        } catch (Exception e) {
            throw new WebdavException(e);
        }
    }

    /**
     * Converts a List of DavFileObject to a array of File
     * 
     * @param fileList a DavFileObject List
     * @return a File array
     */
    private File[] toFileArray(List fileList) {
        File[] result;
        // A null or empty list gives a zero-length array, never null; every element must be a
        // DavFileObject or the cast fails.
        if (fileList == null || fileList.size() == 0) {
            result = new File[0];
        } else {
            result = new File[fileList.size()];
            Iterator listIt = fileList.iterator();
            for (int i = 0; i < result.length; i++) {
                result[i] = (DavFileObject) listIt.next();
            }
        }
        return result;
    }

    /* (non-Javadoc)
     * @see java.io.File#getName()
     */
    @Override
    public String getName() {
        // The escaped path is used so that an encoded "/" inside a name is not taken as a
        // separator, and one trailing slash is dropped so a collection yields its own name.
        // Example: ".../My%20Docs/" gives "My%20Docs", which decodes to "My Docs"; if decoding
        // fails, the escaped name is kept.
        final String href = httpUrl.getEscapedPath();
        String fileName = URIUtil.getName(href.endsWith("/") ? href.substring(0, href.length() - 1) : href);
        try {
            fileName = URIUtil.decode(fileName);
        } catch (URIException e) {
            // ignore
        }
        return fileName;
    }

    /* (non-Javadoc)
     * @see com.tf.io.custom.CustomFileObject#getParentObject()
     */
    @Override
    public FileObject getParentObject() {
        return parentObject;
    }
    
    /* (non-Javadoc)
     * @see com.tf.io.custom.CustomFileObject#getParentFile()
     */
    @Override
    public File getParentFile() {
        // Null for objects made from a bare path or made with a null parent.
        return (File)parentObject;
    }

    /* (non-Javadoc)
     * @see com.tf.io.custom.CustomFileObject#getPath()
     */
    @Override
    public String getPath() {
        try {
            // The unescaped URI; equals, hashCode, compareTo and getAbsolutePath all use this
            // string.
            return httpUrl.getURI();
        } catch (URIException e) {
            throw new WebdavException(e);
        }
    }

    /* (non-Javadoc)
     * @see com.tf.io.custom.CustomFileObject#isAbsolute()
     */
    @Override
    public boolean isAbsolute() {
        return true;
    }

    /* (non-Javadoc)
     * @see com.tf.io.custom.CustomFileObject#getAbsolutePath()
     */
    @Override
    public String getAbsolutePath() {
        return this.getPath();
    }

    /* (non-Javadoc)
     * @see com.tf.io.custom.CustomFileObject#getAbsoluteFile()
     */
    @Override
    public File getAbsoluteFile() {
        // Davs file object always has an absolute path
        return this;
    }

    /* (non-Javadoc)
     * @see com.tf.io.custom.CustomFileObject#getCanonicalFile()
     */
    @Override
    public File getCanonicalFile() {
        // Davs file object always has an absolute path
        return this;
    }

    /* (non-Javadoc)
     * @see com.tf.io.custom.CustomFileObject#toURL()
     */
    @Override
    public URL toURL() throws MalformedURLException {
        // The URI goes through XFUtil.encodeUrlPath before it is parsed. A URIException is mapped
        // with its message only, while an encoding failure also keeps its cause.
        try {
            return new URL(XFUtil.encodeUrlPath(httpUrl.getURI()));
        } catch (URIException e) {
            throw new MalformedURLException(e.getMessage());
        } catch (UnsupportedEncodingException e) {
            MalformedURLException ex = new MalformedURLException(e.getMessage());
            ex.initCause(e);
            throw ex;
        }
    }

    /* (non-Javadoc)
     * @see com.tf.io.custom.CustomFileObject#canRead()
     */
    @Override
    public boolean canRead() {
        DavResource cachedResource = null;
        try {
            cachedResource = getRes();
            return cachedResource.isReadable();
        } catch (Exception e) {
            throw new WebdavException(e);
        } finally {
            closeRes(cachedResource);
        }
    }

    /**
     * Answers from the lock and write state already held in res, without the refresh that canWrite
     * performs; a path on the local file system counts as writable with no check.
     */
    public boolean cachedCanWrite() {
        boolean isLocalFileSystem = XFUtil.isLocalFileSystem(this);
        DavResource cachedResource = null;
        if (isLocalFileSystem) {
            return true;
        } else {
            cachedResource = this.getRes();
            try {
                if (cachedResource.isLocked()) {
                    return false;
                }
                return cachedResource.isWritable();
            } finally {
                closeRes(cachedResource);
            }
        }
    }
    
    /* (non-Javadoc)
     * @see com.tf.io.custom.CustomFileObject#canWrite()
     */
    @Override
    public boolean canWrite() {
        // The copy is refreshed from the server first, so lock and write state are current. A
        // locked resource is also recorded through XFUtil.markLocked under its normalized path
        // before false is returned.
        DavResource cachedResource = null;
        try {
            boolean isLocalFileSystem = XFUtil.isLocalFileSystem(this);
            if (isLocalFileSystem) {
                return true;
            }
            cachedResource = getRes();
            cachedResource.refresh();
            if (cachedResource.isLocked()) {
                XFUtil.markLocked(XFUtil.normalizePath(cachedResource.getHttpURL().getPath()));
                return false;
            }
            if (!cachedResource.isWritable()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            throw new WebdavException(e);
        } finally {
            closeRes(cachedResource);
        }
    }

    /* (non-Javadoc)
     * @see com.tf.io.custom.CustomFileObject#isFile()
     */
    @Override
    public boolean isFile() {
        // Anything not reported as a directory counts as a file, including a resource that does
        // not exist or could not be reached.
        return !isDirectory();
    }
    
    /* (non-Javadoc)
     * @see com.tf.io.custom.CustomFileObject#isHidden()
     */
    @Override
    public boolean isHidden() {
        DavResource cachedResource = null;
        try {
            cachedResource = getRes();
            return cachedResource.isHidden();
        } catch (Exception e) {
            throw new WebdavException(e);
        } finally {
            closeRes(cachedResource);
        }
    }

    /* (non-Javadoc)
     * @see com.tf.io.custom.CustomFileObject#lastModified()
     */
    @Override
    public long lastModified() {
        // When the platform reports no support for modification times, the current time is
        // returned, so every call sees the resource as just modified.
        if (PlatformUtil.supportsLastModified() == true) {
            DavResource cachedResource = null;
            try {
                cachedResource = getRes();
                return cachedResource.getLastModified();
            } catch (Exception e) {
                throw new WebdavException(e);
            } finally {
                closeRes(cachedResource);
            }
        } else {
            return System.currentTimeMillis();
        }
    }

    /* (non-Javadoc)
     * @see com.tf.io.custom.CustomFileObject#length()
     */
    @Override
    public long length() {
        DavResource cachedResource = null;
        try {
            cachedResource = getRes();
            return cachedResource.getContentLength();
        } catch (Exception e) {
            throw new WebdavException(e);
        } finally {
            closeRes(cachedResource);
        }
    }

    /* (non-Javadoc)
     * @see com.tf.io.custom.CustomFileObject#createNewFile()
     */
    @Override
    public boolean createNewFile() {
        DavResource cachedResource = null;
        try {
            cachedResource = getRes();
            // Creates the resource by putting an empty body; the result is whatever putContent
            // reports.
            return cachedResource.putContent("");
        } catch (Exception e) {
            throw new WebdavException(e);
        } finally {
            closeRes(cachedResource);
        }
    }

    /* (non-Javadoc)
     * @see com.tf.io.custom.CustomFileObject#delete()
     */
    @Override
    public boolean delete() {
        DavResource cachedResource = null;
        try {
            cachedResource = getRes();
            return cachedResource.delete();
        } catch (Exception e) {
            throw new WebdavException(e);
        } finally {
            closeRes(cachedResource);
        }
    }

    /* (non-Javadoc)
     * @see com.tf.io.custom.CustomFileObject#deleteOnExit()
     */
    @Override
    public void deleteOnExit() {
        // Unsupported: every call throws.
        throw new WebdavException("this method is not implemented");
    }

    /* (non-Javadoc)
     * @see com.tf.io.custom.CustomFileObject#list()
     */
    @Override
    public String[] list() {
        return list(null);
    }

    /* (non-Javadoc)
     * @see com.tf.io.custom.CustomFileObject#list(java.io.FilenameFilter)
     */
    @Override
    public String[] list(FilenameFilter filter) {
        if (verbose) DebugLog.debug(DebugCategory.COMMON, "[WebdavFile].list(filter) #1");
        DavResource cachedResource = null;
        try {
            if (verbose) DebugLog.debug(DebugCategory.COMMON, "[WebdavFile].list(filter) before getRes()");
            cachedResource = getRes();
            if (verbose) DebugLog.debug(DebugCategory.COMMON, "[WebdavFile].list(filter) after getRes()");
            // A null listing makes the method return null rather than an empty array; an empty
            // listing gives an empty array.
            String[] allFileName = cachedResource.listNames();
            if (verbose) DebugLog.debug(DebugCategory.COMMON, "[WebdavFile].list(filter) allFileNames.length=" + (allFileName != null ? allFileName.length : -1));
            if (allFileName != null) {
                ArrayList fileArrayList = new ArrayList();
                for (int i = 0; i < allFileName.length; i++) {
                    // The filter receives this object as the directory and each child name exactly
                    // as listed.
                    if (filter == null || filter.accept(this, allFileName[i])) {
                        fileArrayList.add(allFileName[i]);
                    }
                }
                if (verbose) DebugLog.debug(DebugCategory.COMMON, "[WebdavFile].list(filter) filtered.size()=" + fileArrayList.size());
                String[] result = new String[0];
                result = (String[]) fileArrayList.toArray(result);
                return result;
            }
        } catch (Exception e) {
            if (verbose) DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
            throw new WebdavException(e);
        } finally {
            closeRes(cachedResource);
        }
        return null;
    }

    /* (non-Javadoc)
     * @see com.tf.io.custom.CustomFileObject#listFiles()
     */
    @Override
    public File[] listFiles() {
        return listFiles((FilenameFilter) null);
    }

    /* (non-Javadoc)
     * @see com.tf.io.custom.CustomFileObject#listFiles(java.io.FilenameFilter)
     */
    @Override
    public File[] listFiles(FilenameFilter filter) {
        DavResource cachedResource = null;
        try {
            cachedResource = getRes();
            DavResource[] allChildResources = cachedResource.listResources();
            if (allChildResources != null) {
                ArrayList fileArrayList = new ArrayList();
                for (int i = 0; i < allChildResources.length; i++) {
                    // Names are filtered before any child object is built, and each kept entry
                    // becomes a child whose parent is this object.
                    if (filter == null || filter.accept(this, allChildResources[i].getName())) {
                        fileArrayList.add(new DavFileObject(this, allChildResources[i]));
                    }
                }
                return toFileArray(fileArrayList);
            }
        } catch (Exception e) {
            throw new WebdavException(e);
        } finally {
            closeRes(cachedResource);
        }
        // Reached only when the server listing is null.
        return null;
    }

    /* (non-Javadoc)
     * @see com.tf.io.custom.CustomFileObject#listFiles(java.io.FileFilter)
     */
    @Override
    public File[] listFiles(FileFilter filter) {
        DavResource cachedResource = null;
        try {
            cachedResource = getRes();
            final DavResource[] allChildResources = cachedResource.listResources();
            if (allChildResources != null) {
                final ArrayList fileArrayList = new ArrayList();
                for (int i = 0; i < allChildResources.length; i++) {
                    // A FileFilter needs the File itself, so every child is built before the
                    // filter runs, unlike the FilenameFilter variant.
                    final DavFileObject file = new DavFileObject(this, allChildResources[i]);
                    if (filter == null || filter.accept(file)) {
                        fileArrayList.add(file);
                    }
                }
                return toFileArray(fileArrayList);
            }
        } catch (Exception e) {
            throw new WebdavException(e);
        } finally {
            closeRes(cachedResource);
        }
        return null;
    }

    /* (non-Javadoc)
     * @see com.tf.io.custom.CustomFileObject#mkdir()
     */
    @Override
    public boolean mkdir() {
        DavResource cachedResource = null;
        try {
            cachedResource = getRes();
            // Creates only this collection; when its parent is missing this fails, and mkdirs
            // handles that case.
            return cachedResource.makeCollection();
        } catch (Exception e) {
            throw new WebdavException(e);
        } finally {
            closeRes(cachedResource);
        }
    }

    /* (non-Javadoc)
     * @see com.tf.io.custom.CustomFileObject#mkdirs()
     */
    @Override
    public boolean mkdirs() {
        // Missing parent collections are made first, as File.mkdirs does.
        try {
            // An existing resource gives false. Otherwise this level is tried first, and only if
            // that fails is the parent made recursively and this level tried again. Example: for
            // /a/b/c with only /a present, c fails, b is made, then c is made. If b already
            // exists, b.mkdirs gives false and so does the whole call. A failure to build the
            // parent object also gives false.
            return !exists() && (mkdir() || new DavFileObject(null, getParent(), getUser(), getPass()).mkdirs() && mkdir());
        } catch (IOException e) {
            return false;
        }
    }

    /* (non-Javadoc)
     * @see com.tf.io.custom.CustomFileObject#renameTo(java.io.File)
     */
    @Override
    public boolean renameTo(File target) {
        DavResource cachedResource = null;
        try {
            // An InvalidFileObject target shows a localized error dialog and fails without
            // contacting the server.
            if (target instanceof InvalidFileObject) {
                MessageDialog.showError(null, getString("IDS_INVAILD_FILENAME_MESSAGE"));
                return false;
            }
            ((DavFileObject) target).toURL();
            cachedResource = getRes();
            // The destination is the target's canonical path, which may carry credentials when
            // FeatureGate allows it; a directory source gets a trailing "/" so the move addresses
            // a collection.
            String targetName = target.getCanonicalPath();
            if (isDirectory()) {
                targetName = targetName + "/";
            }
            boolean result = cachedResource.moveTo(targetName);
            if (result) {
                try {
                    String decode = cachedResource.getHttpURL().getEscapedURI();
                    decode = URLDecoder.decode(decode, "UTF-8");
                } catch (IOException ie) {
                    // ignore exception
                }
            }
            return result;
        } catch (Exception e) {
            DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
            throw new WebdavException(e);
        } finally {
            closeRes(cachedResource);
        }
    }

    /* (non-Javadoc)
     * @see com.tf.io.custom.CustomFileObject#setLastModified(long)
     */
    @Override
    public boolean setLastModified(long time) {
        // Unsupported: every call throws.
        throw new WebdavException("this method is not implemented");
    }

    /* (non-Javadoc)
     * @see com.tf.io.custom.CustomFileObject#setReadOnly()
     */
    @Override
    public boolean setReadOnly() {
        DavResource cachedResource = null;
        try {
            cachedResource = getRes();
            cachedResource.setModifiable(false);
            return true;
        } catch (Exception e) {
            throw new WebdavException(e);
        } finally {
            closeRes(cachedResource);
        }
    }

    /* (non-Javadoc)
     * @see com.tf.io.custom.CustomFileObject#listRoots()
     */
    public static File[] listRoots() {
        throw new WebdavException("this method is not implemented");
    }

    /* (non-Javadoc)
     * @see com.tf.io.custom.CustomFileObject#createTempFile(java.lang.String, java.lang.String, java.io.File)
     */
    public static File createTempFile(String prefix, String suffix, File directory) {
        throw new WebdavException("this method is not implemented");
    }

    /* (non-Javadoc)
     * @see com.tf.io.custom.CustomFileObject#createTempFile(java.lang.String, java.lang.String)
     */
    public static File createTempFile(String prefix, String suffix) {
        // Delegates with a null directory, so this form throws as well.
        return createTempFile(prefix, suffix, null);
    }

    /**
     * Returns the escaped URI of this resource.
     */
    @Override
    public String toString() {
        // Escaped, unlike getPath; for example, a space shows as %20 here.
        return httpUrl.getEscapedURI();
    }

    @Override
    public int compareTo(File pathname) {
        // Any non-Dav file always gives -1.
        return (pathname instanceof DavFileObject) ? this.getPath().compareTo(((DavFileObject) pathname).getPath()) : -1;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Two objects are equal only when their unescaped URIs match exactly, so a URI with a
        // trailing slash differs from the same URI without one.
        return (obj instanceof DavFileObject) ? ((DavFileObject) obj).getPath().equals(this.getPath()) : false;
    }
    
    @Override
    public int hashCode() {
        // Hashes the same string that equals compares, which keeps the two consistent.
        return getPath().hashCode();
    }
    
    @Override
    public String getSeparator() {
        return SEPARATOR;
    }
    
    @Override
    public boolean moveTo(FileObject fileObject) {
        // Only WebDAV targets can be moved; any other target gives false without a request.
        if (fileObject instanceof DavFileObject) {
            return renameTo(((File) fileObject));
        } else {
            return false;
        }
    }
    
    /**
     * A new URLConnection is opened with caching off for every call. Basic authentication is sent
     * only when both user and password are set, as Base64 of "user:pass".
     */
    public InputStream getInputStream() throws IOException {
        try {
            URLConnection urlConn = toURL().openConnection();
            urlConn.setUseCaches(false);
            String user = getUser();
            String pass = getPass();
            if (user != null && pass != null) {
                String auth = Base64Codec.encode(user + ":" + pass);
                urlConn.addRequestProperty("Authorization", "Basic " + auth);
            }
            urlConn.addRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 1.1.4322; Quillworks/Web)");
            
            // check status code.
            String status = urlConn.getHeaderField(0);
            // Header field 0 is the status line, and its second word is the code. Example:
            // "HTTP/1.1 404 Not Found" gives 404 and a DavStatusException with the not-found
            // message. A non-numeric code leaves 500, which is reported as an internal server
            // error.
            String[] statusParts = status.split(" ");
            int statusCode = HttpStatus.SC_INTERNAL_SERVER_ERROR;
            try {
                statusCode = Integer.parseInt(statusParts[1]);
            } catch (NumberFormatException e) {
                DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
            }
            // Only 2xx codes return the body stream.
            if (statusCode < 200 || statusCode >= 300) {
                throw new DavStatusException(statusCode);
            }
            return urlConn.getInputStream();
        } catch (DavStatusException e) {
            throw e;
        } catch (Exception e) {
            IOException ie = new IOException();
            ie.initCause(e);
            throw ie;
        }
    }
    
    public OutputStream getOutputStream() throws IOException {
        try {
            // Writes are collected by a DavUploadBuffer for this object and exposed through
            // ResourceOutputStream; any construction failure becomes an IOException with the
            // cause.
            return new ResourceOutputStream(new DavUploadBuffer(this));
        } catch (Exception e) {
            IOException ie = new IOException();
            ie.initCause(e);
            throw ie;
        }
    }
    
    @Override
    public void close() throws IOException {
        // Closes the held resource itself, not a copy.
        res.close();
    }
    
    public String getUser() {
        try {
            // A URIException is rethrown unchecked with its cause, so getCanonicalPath, mkdirs and
            // getInputStream need not handle it.
            return httpUrl.getUser();
        } catch (URIException e) {
            RuntimeException re = new RuntimeException();
            re.initCause(e);
            throw re;
        }
    }

    public String getPass() {
        try {
            return httpUrl.getPassword();
        } catch (URIException e) {
            RuntimeException re = new RuntimeException();
            re.initCause(e);
            throw re;
        }
    }

    public void setUser(String user) {
        try {
            // Sets the user on the held resource's URL; failures, including a null URL, are
            // ignored.
            res.getHttpURL().setUser(user);
        } catch (URIException e) {
            // do nothing.
        } catch (NullPointerException e) {
            // do nothing.
        }
    }

    public void setPass(String pass) {
        try {
            // Sets the password on the held resource's URL; failures, including a null URL, are
            // ignored.
            res.getHttpURL().setPassword(pass);
        } catch (URIException e) {
            // do nothing.
        } catch (NullPointerException e) {
            // do nothing.
        }
    }

    /**
     * Does nothing.
     */
    @Deprecated
    void setFirstPutRequested() {
    }
    
    @Deprecated
    boolean isFirstPutRequested() {
        return false;
    }

    public boolean lock() throws IOException {
        if (verbose) DebugLog.debug(DebugCategory.COMMON, "[DavFileObject].lock()");
        try {
            if (verbose) DebugLog.debug(DebugCategory.COMMON, "[DavFileObject].lock() cachedResource.lockMethod() isInVersioningScope");
            // Locks the held resource; any Throwable, including errors, reads as a failed lock.
            return res.lock();
        } catch (Throwable e) {
            return false;
        }
    }

    public void release() throws IOException {
        if (verbose) DebugLog.debug(DebugCategory.COMMON, "[DavFileObject].release()");
        // Unlike lock and unlock, failures here reach the caller.
        res.release();
    }

    public boolean unlock() throws IOException {
        if (verbose) DebugLog.debug(DebugCategory.COMMON, "[DavFileObject].unlock()");
        try {
            // Any Throwable reads as a failed unlock.
            return res.unlock();
        } catch (Throwable e) {
            return false;
        }
    }

    public String getLockToken() {
        DavResource cachedResource = getRes();
        try {
            // Uses the lock data copied from res: the first lock's token, or null when none is
            // held.
            Lock[] locks = cachedResource.getLocks();
            return locks.length > 0 ? locks[0].getLockToken() : null;
        } finally {
            closeRes(cachedResource);
        }
    }
}
