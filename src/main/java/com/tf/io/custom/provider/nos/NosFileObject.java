/*
 * Presents a remote WebDAV resource as a java.io.File, so code written against File can browse,
 * read, write, move and lock server documents. Each instance keeps one connection resource that
 * init() opens lazily from the stored address and credentials. Nearly every method calls init()
 * first, then works on a throwaway copy made by getRes() and closed by closeRes() in a finally
 * block. Content is read over a plain HTTP connection in getInputStream and written through
 * WebdavOutputStreamAdapter. Locks are recorded through XFUtil and handed to one LockTokenUpdater
 * per AppContext. The cache handler and the maximum file size are static and shared by all
 * instances.
 */
package com.tf.io.custom.provider.nos;

import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLog;
import com.tf.common.i18n.LocaleSupport;
import com.tf.common.net.login.session.LoginSessionHelper;
import com.tf.common.util.Base64Codec;
import com.tf.common.util.FeatureGate;
import com.tf.common.util.IconFactory;
import com.tf.common.util.ResourceBundleLoader;
import com.tf.io.LockSupport;
import com.tf.io.ResourceOutputStream;
import com.tf.io.XFUtil;
import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.FileObject;
import com.tf.io.custom.cachehandler.CustomFileCacheHandler;
import com.tf.io.custom.cachehandler.impl.filebase.FileBaseCacheHandler;
import com.tf.io.custom.provider.InvalidFileObject;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.zip.GZIPInputStream;

import javax.swing.Icon;
import javax.swing.UIManager;

import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpURL;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.webdav.lib.Lock;
import org.apache.webdav.lib.WebdavException;

import sun.awt.AppContext;

public class NosFileObject extends CustomFileObject implements LockSupport {

	private static final long	serialVersionUID	= -2447959803100658797L;
	public static final String SESSION_COOKIE_NAME = "JSESSIONID";
    /**
     * Read once at class load. When true, init() logs connection failures before rethrowing them,
     * and most operations write trace lines.
     */
    static boolean verbose = Boolean.getBoolean("tfo.common.webdav.verbose");
	
    /**
     * Path separator character.
     */
    public static final char SEPARATOR_CHAR = '/';
    
    /**
     * Path separator as a string.
     */
    public static final String SEPARATOR = String.valueOf(SEPARATOR_CHAR);
    
    /**
     * Name suggested for a new folder.
     */
    private static final String  NEW_FOLDER_STRING = (UIManager.getString("FileChooser.other.newFolder") + "/");

	/**
	 * Set either by init() or by the constructor that wraps a listed child. getRes() uses it as
	 * the template for its copies, and the name, URL, credential and lock methods use it directly.
	 */
	private WebdavResource webdavResource;
	private static ResourceBundleLoader resourceBundle = null;
	/**
	 * Set only after connect returns, so a failed init() leaves this false and the next call tries
	 * to connect again.
	 */
	private boolean initialized = false;
	/**
	 * The absolute address of this object. getPath, getAbsolutePath, toString, equals and hashCode
	 * all rest on it, and init() connects to it.
	 */
	private String uri;
	private String user;
	private String password;
	
    private static FileBaseCacheHandler defaultCacheHandler;
    private static CustomFileCacheHandler cacheHandler;
    static {
    	// The default handler is always built but becomes the active one only when the cache
    	// feature is on. If building it fails, the error is logged and both handler fields stay
    	// null.
    	try {
			defaultCacheHandler = new FileBaseCacheHandler();
			if(FeatureGate.isCacheEnabled()) {
				setCacheHandler(defaultCacheHandler);
			}
		} catch (CustomFileCacheHandler.CacheHandlerInitException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
    }
	
	/** system property key for the maximum file size */
    private static final String MAX_FILE_SIZE_PROPERTY = "tfo.premium.maxfilesize";
    
    /** default maximum file size */
    private static final int DEFAULT_MAX_FILE_SIZE = 1024*1024*10;
    
    /** maximum file size */
    private static int maxFileSize = Integer.getInteger(MAX_FILE_SIZE_PROPERTY, DEFAULT_MAX_FILE_SIZE);

	/**
	 * A missing bundle is only logged, and resourceBundle is left null.
	 */
	private static final void initResourceBundle() {
		try {
			resourceBundle = ResourceBundleLoader.getBundle("com.tf.io.resources.XFileResource", LocaleSupport.getUILocale(), NosFileObject.class.getClassLoader());
		} catch (MissingResourceException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
	}
	/**
	 * Loads the bundle on first use rather than at class load.
	 */
	private static final String getString(String key) {
		if (resourceBundle == null) initResourceBundle();
		return resourceBundle.getString(key);
	}

	/**
	 * Connects at once with no credentials; a failed connection surfaces as the IOException.
	 */
	public NosFileObject(String uri) throws IOException {
		this(uri, null, null);
	}

	/**
	 * Takes the user and password from the parent's connection URL, so a child logs in as its
	 * parent did. The parent must be a NosFileObject whose webdavResource is already set.
	 */
	public NosFileObject(FileObject parentObject, String name)
			throws IOException {
		this(parentObject, name, ((NosFileObject)parentObject).webdavResource.getHttpURL().getUser(), ((NosFileObject)parentObject).webdavResource.getHttpURL().getPassword());
	}

	/**
	 * The address and credentials are stored before init(), which reads them to open the
	 * connection.
	 */
	public NosFileObject(String uri, String user, String password)
			throws IOException {
		super(uri);
		this.uri = uri;
		this.user = user;
		this.password = password;
		init();
	}
	
	/**
	 * Returns at once when a connection is already open. Both catch blocks rethrow the same
	 * exception unchanged and exist only to log when verbose is on.
	 */
	public void init() throws IOException {

		if (!initialized) {
			try {
				webdavResource = WebdavConnector.connect(uri, user, password);
			} catch (HttpException e) {
				if (verbose) DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
				throw e;
			} catch (IOException e) {
				if (verbose) DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
				throw e;
			}

			initialized = true;
		}
	}

	private NosFileObject(FileObject parentObject,
			String name, String user, String password) throws IOException {
		super(
				parentObject.getAbsolutePath().endsWith("/") ? parentObject.getAbsolutePath() + name + ((parentObject instanceof NosRootFileObject) && isChild((NosFileObject)parentObject,name) ? "/" : "") : parentObject.getAbsolutePath() + "/" +name + ((parentObject instanceof NosRootFileObject) && isChild((NosFileObject)parentObject,name) ? "/" : "")
	           );
		
		// Repeats the expression passed to super, so uri and the inherited path hold the same
		// address.
		this.uri = (parentObject.getAbsolutePath().endsWith("/") ? parentObject.getAbsolutePath() + name + ((parentObject instanceof NosRootFileObject) && isChild((NosFileObject)parentObject,name) ? "/" : "") : parentObject.getAbsolutePath() + "/" + name + ((parentObject instanceof NosRootFileObject) && isChild((NosFileObject)parentObject,name) ? "/" : ""));
		this.parentObject = parentObject;
		this.user = user;
		this.password = password;
		init();
	}
	
	/**
	 * Constructor wrapping an already loaded resource.
	 * @param parentObject
	 * @param resource
	 * @throws IOException 
	 */
	private NosFileObject(FileObject parentObject, WebdavResource resource) throws IOException {
		// Reuses a resource already fetched by a directory listing, so no new connection is made.
		// initialized is set so init() never reconnects. The user and password fields stay null,
		// and the credentials are read from the resource's URL instead.
		super(resource.getHttpURL().getURI());
		this.parentObject = parentObject;
		this.webdavResource = resource;
		this.uri = resource.getHttpURL().getURI();
		this.initialized = true;
	}
	
	/**
	 * Compares names exactly, case-sensitively, against one fresh listing of the parent.
	 */
	private static boolean isChild(NosFileObject parent, String name ) {
		String [] names = parent.list();
		boolean isChild = false;
		for(String child : names) {
			if(child.equals(name)) {
				isChild = true;
				break;
			}
		}
		return isChild;
	}
	
    private static final String getParentUri(String path) {
    	String newPath = path.endsWith(SEPARATOR) ? path.substring(0, path.length() - SEPARATOR.length() - 1) : path;
        int pos = newPath.lastIndexOf(SEPARATOR);
        String dir = null;
        if (pos > 0) dir = newPath.substring(0, pos);
        
        return dir;
    }

	@Override
	public String getParent() {
		// Here, as in most methods below, a connection failure is only logged, so the rest of the
		// method runs on whatever state init() left.
		try {
			init();
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
			// A known parent object gives its path. Otherwise the parent is derived from this
			// object's own address and may be null.
			if (parentObject == null) return getParentUri(this.getPath());
	        else return parentObject.getPath();
	}

	@Override
	public boolean exists() {
		try {
			init();
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
		WebdavResource res = null;
		try {
			// Any failure, an unreachable server included, is answered as false rather than
			// thrown. The copy is closed either way.
			res = getRes();
			return res.existsOnServer();
		} catch (Exception e) {
			return false;
		} finally {
			closeRes(res);
		}
	}

	@Override
	public boolean isDirectory() {
		try {
			init();
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
		WebdavResource res = null;
		try {
			// Errors count as "not a folder", so isFile() then answers true.
			res = getRes();
			return res.isFolder();
		} catch (Exception e) {
			return false;
		} finally {
			closeRes(res);
		}
	}

	@Override
	public String getCanonicalPath() {
		try {
			init();
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
		if (isDirectory() && getUser() != null) {
			// directories are addressed by a URL carrying the credentials (no password when there is none)
			try {
				URL url = toURL();
				String ret = url.getProtocol()
						+ "://"
						+ this.getUser()
						+ (this.getPass() != null ? ":" + this.getPass() : "")
						+ "@"
						+ url.getHost()
						+ (url.getPort() > 0 && url.getPort() != HttpURL.DEFAULT_PORT ? ":" + url.getPort() : "") ;	// the default port 80 is left out
				ret += url.getFile();
				return ret;
			} catch (IOException e) {
			}
		}
		// Files, folders without a user, and any toURL failure fall back to the plain address.
		return getPath();
	}

	/**
	 * Builds a new resource with NOACTION for the same URL and copies each cached property from
	 * the held resource. Callers therefore refresh and close their own copy, never the held one,
	 * and must pass it to closeRes. A resource without a URL, or any failure while copying, is
	 * thrown as the unchecked WebdavException.
	 */
	public WebdavResource getRes() {
		try {
			init();
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
		try {
			if (webdavResource.getHttpURL() == null) {
				throw new WebdavException(
						"this method is not supported with relative paths");
			}
			// fresh resource carrying over the cached properties
			WebdavResource result = new WebdavResource(webdavResource
					.getHttpURL(), WebdavResource.NOACTION, 0);
			result.setResourceType(webdavResource.getResourceType());
			result.setName(webdavResource.getName());
			result.setLength(webdavResource.getLength());
			result.setContentType(webdavResource.getContentType());
			result.setLastModified(webdavResource.getLastModified());
			result.setCreationDate(webdavResource.getCreationDate());
			result.setHidden(webdavResource.isHidden());
			result.setOwner(webdavResource.getOwner());
			result.setEditable(webdavResource.isEditable());
			result.setETag(webdavResource.getETag());
			result.setReadable(webdavResource.canRead());
			result.setWritable(webdavResource.canWrite());
			result.setColType(webdavResource.getColType());
			result.setCreator(webdavResource.getCreator());
			result.setModifier(webdavResource.getModifier());
			result.setDescription(webdavResource.getDescription());
			result.setTags(webdavResource.getTags());
			return result;
		} catch (Exception e) {
			throw new WebdavException(e);
		}

	}
	
	/**
	 * Null is accepted so finally blocks can call this even when getRes failed. A close failure is
	 * thrown from the finally block and so replaces any exception already leaving the caller's
	 * try.
	 */
	private synchronized void closeRes(WebdavResource res) {
		try {
			init();
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
		try {
			if (res != null) {
				res.close();
			}
		} catch (Exception e) {
			throw new WebdavException(e);
		}
	}

	/**
	 * -1 signals that the type could not be read; getIcon maps only 0 to 4.
	 */
	public int getColType() {
		try {
			init();
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
		WebdavResource res = null;
		try {
			res = getRes();
			return res.getColType();
		} catch (Exception e) {
			return -1;
		} finally {
			closeRes(res);
		}
	}

	/**
	 * Every element must be a NosFileObject. Null or empty input gives an empty array, never null.
	 */
	private File[] toFileArray(List list) {
		try {
			init();
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
		if (list == null || list.size() == 0) {
			return new File[0];
		}
		File result[] = new File[list.size()];
		Iterator it = list.iterator();
		for (int i = 0; i < result.length; i++) {
			result[i] = (NosFileObject) it.next();
		}
		return result;
	}

	@Override
	public String getName() {
		if(verbose) DebugLog.debug(DebugCategory.COMMON, "[NosFileObject].getName() : " +getAbsolutePath());
		try {
			init();
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
		// Takes the last segment of the escaped path after dropping one trailing '/', then
		// percent-decodes it. For example, "/docs/My%20Files/" gives "My Files". If decoding
		// fails, the still-escaped segment is returned.
		String path = webdavResource.getHttpURL().getEscapedPath();
		if (path.endsWith("/")) {
			path = path.substring(0, path.length()-1);
		}

		String rawName = URIUtil.getName(path);

		try {
			return URIUtil.decode(rawName);
		} catch (URIException e) {
			return rawName;
		}
	}

	@Override
	public FileObject getParentObject() {
		return parentObject;
	}

	@Override
	public File getParentFile() {
		// A top-level object has no parent, so this gives null; it relies on the parent being a
		// File.
		return (File) parentObject;
	}

	@Override
	public String getPath() {
		return getAbsolutePath();
	}

	@Override
	public boolean isAbsolute() {
		return true;
	}

	@Override
	public String getAbsolutePath() {
		return this.uri;
	}

	@Override
	public File getAbsoluteFile() {
		// Addresses are already absolute, so the object itself serves as its absolute and
		// canonical file, even where getCanonicalPath returns a credential-bearing string.
		return this;
	}

	@Override
	public File getCanonicalFile() {
		return this;
	}
	
	@Override
	public URL toURL() throws MalformedURLException {
        try {
            init();
        } catch (IOException e) {
            DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
        }
        try {
            // Builds the URL from the connection's full URI after XFUtil encodes its path. A URI
            // error and an encoding error both become MalformedURLException, and only the second
            // keeps its cause.
            String uri = this.webdavResource.getHttpURL().getURI(); 
            if(verbose) DebugLog.debug(DebugCategory.COMMON, "[NosFileObject].toURL :        uri : " + uri);
            String encodePath = XFUtil.encodeUrlPath(uri);
            if(verbose) DebugLog.debug(DebugCategory.COMMON, "[NosFileObject].toURL : encodePath : " + encodePath);
            URL url = new URL(encodePath);
            if(verbose) DebugLog.debug(DebugCategory.COMMON, "[NosFileObject].toURL :        URL : " + url.toExternalForm());
            return url;
        } catch (URIException e1) {
            throw new MalformedURLException(e1.getMessage());
        } catch (UnsupportedEncodingException e2) {
            MalformedURLException e = new MalformedURLException(e2.getMessage());
            e.initCause(e2);
            throw e;
        }
	}

	@Override
	public boolean canRead() {
		if(verbose) DebugLog.debug(DebugCategory.COMMON, "[NosFileObject].canRead() : " + getAbsolutePath());
		try {
			init();
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
		WebdavResource res = null;
		try {
			// Answers from the property that getRes copied, without a refresh. Unlike exists,
			// failures are thrown as WebdavException rather than answered false.
			res = getRes();
			return res.canRead();
		} catch (Exception e) {
			throw new WebdavException(e);
		}finally {
			closeRes(res);
		}
	}

	@Override
	public synchronized boolean canWrite() {
		if(verbose) DebugLog.debug(DebugCategory.COMMON, "[NosFileObject].canWrite() : " + getAbsolutePath());
		try {
			init();
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
		WebdavResource res = null;
		try {
			// A lock token recorded for this object counts as writable without asking the server.
			if (XFUtil.hasLockToken(this)) return true;
			res = getRes();
			
			// Reloads the properties from the server so that the lock state is current rather than
			// cached.
			res.refresh();
			if (res.isLocked()) {
				// A lock found while no token is recorded here means another holder; the recorded
				// entry for the decoded path is dropped.
				XFUtil.removeLockToken(XFUtil.decodePath(res.getHttpURL().getPath()));
				return false;
			}
			else if (!res.canWrite()) return false;
			else return true;
		} catch (Exception e) {
			throw new WebdavException(e);
		} finally {
			closeRes(res);
		}
	}
	
	/**
	 * Conditional version of canWrite.
	 * @return Whether webdav resource is writable or not.
	 */
	public synchronized boolean cachedCanWrite() {
		
		// Makes the same decision as canWrite but skips refresh(), so it answers from the
		// properties copied off the held resource and never touches the token store. getRes
		// failures propagate because that call sits outside the try.
		try {
			init();
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
			if (XFUtil.hasLockToken(this)) return true;
			
			WebdavResource res = null;
			res = getRes();
			try {
				if (res.isLocked()) {
					return false;
				}
				else if (!res.canWrite()) return false;
				else return true;
			} finally {
				closeRes(res);
			}
	}

	@Override
	public boolean isFile() {
		try {
			init();
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
		// Anything not confirmed as a folder, a missing or unreachable resource included, counts
		// as a file.
		return !isDirectory();
	}

	@Override
	public boolean isHidden() {
		if(verbose) DebugLog.debug(DebugCategory.COMMON, "[NosFileObject].isHidden() : " +getAbsolutePath());
		try {
			init();
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
		WebdavResource res = null;
		try {
			res = getRes();
			return res.isHidden();
		} catch (Exception e) {
			throw new WebdavException(e);
		} finally {
			closeRes(res);
		}
	}

	@Override
	public long lastModified() {
		if(verbose) DebugLog.debug(DebugCategory.COMMON, "[NosFileObject].lastModified() : " + getAbsolutePath());
		try {
			init();
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
		WebdavResource res = null;
		try {
			res = getRes();
			// Returns the value that getRes copied from the held resource, with no refresh;
			// failures are thrown as WebdavException.
			return res.getLastModified();
		} catch (Exception e) {
			throw new WebdavException(e);
		} finally {
			closeRes(res);
		}
	}

	@Override
	public long length() {
		if(verbose) DebugLog.debug(DebugCategory.COMMON, "[NosFileObject].length() : " +getAbsolutePath());
		try {
			init();
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
		WebdavResource res = null;
		try {
			res = getRes();
			// Returns the length copied from the held resource without a refresh.
			return res.getLength();
		} catch (Exception e) {
			throw new WebdavException(e);
		} finally {
			closeRes(res);
		}
	}

	@Override
	public boolean createNewFile() {
		if(verbose) DebugLog.debug(DebugCategory.COMMON, "[NosFileObject].createNewFile() : " +getAbsolutePath());
		try {
			init();
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
		WebdavResource res = null;
		try {
			res = getRes();
			// Creates the resource with a PUT of empty content; no existence check is made first.
			return res.put("");
		} catch (Exception e) {
			throw new WebdavException(e);
		} finally {
			closeRes(res);
		}
	}

	@Override
	public boolean delete() {
		if(verbose) DebugLog.debug(DebugCategory.COMMON, "[NosFileObject].delete() : " + getAbsolutePath());
		try {
			init();
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
		WebdavResource res = null;
		try {
			res = getRes();
			// Returns the server's result; transport errors are thrown, not answered false.
			return res.deleteResource();
		} catch (Exception e) {
			throw new WebdavException(e);
		} finally {
			closeRes(res);
		}
	}

	@Override
	public void deleteOnExit() {
		throw new WebdavException("this method is not implemented");
	}

	@Override
	public synchronized String[] list() {
		try {
			init();
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
		return list(null);
	}

	/**
	 * Returns null when the server gives no name list, as File.list does for a non-directory.
	 * Otherwise the names keep server order. Each name is kept when no filter is given or when the
	 * filter accepts it with this object as the directory argument.
	 */
	@Override
	public synchronized String[] list(FilenameFilter filter) {
		if(verbose) DebugLog.debug(DebugCategory.COMMON, "[NosFileObject].list(FilenameFilter) : " + getAbsolutePath());
		try {
			init();
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
		WebdavResource res = null;
		try {
			if(verbose) DebugLog.debug(DebugCategory.COMMON, "[NosFileObject].list(filter) before getRes()");
			res = getRes();
			if(verbose) DebugLog.debug(DebugCategory.COMMON, "[NosFileObject].list(filter) after getRes()");
			String allFileNames[] = res.listNames();
			if(verbose) DebugLog.debug(DebugCategory.COMMON, "[NosFileObject].list(filter) allFileNames.length="+(allFileNames != null ? allFileNames.length : -1));
			if (allFileNames == null) {
				return null;
			}
			List fileNames = new ArrayList();
			for (int i = 0; i < allFileNames.length; i++) {
				if (filter == null
						|| filter.accept(this, allFileNames[i])) {
					fileNames.add(allFileNames[i]);
				}
			}
			if(verbose) DebugLog.debug(DebugCategory.COMMON, "[NosFileObject].list(filter) filtered.size()="+fileNames.size());
			return (String[]) fileNames.toArray(new String[0]);
		} catch (Exception e) {
			if(verbose) DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
			throw new WebdavException(e);
		} finally {
			closeRes(res);
		}
	}

	@Override
	public synchronized File[] listFiles() {
		if(verbose) DebugLog.debug(DebugCategory.COMMON, "[NosFileObject].listFiles()");
		try {
			init();
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
		return listFiles((FilenameFilter) null);
	}

	/**
	 * Wraps each accepted child resource with the private resource constructor, so children open
	 * no new connection and have this object as their parent. Filtering is by the child's name
	 * only.
	 */
	@Override
	public synchronized File[] listFiles(FilenameFilter filter) {
		if(verbose) DebugLog.debug(DebugCategory.COMMON, "[NosFileObject].listFiles(FilenameFilter)");
		try {
			init();
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
		WebdavResource res = null;
		try {
			res = getRes();
			WebdavResource children[] = res.listResources();
			if (children == null) {
				return null;
			}
			List fileList = new ArrayList();
			for (int i = 0; i < children.length; i++) {
				if (filter == null
						|| filter.accept(this, children[i].getName())) {
					fileList.add(new NosFileObject(this,
							children[i]));
				}
			}
			return toFileArray(fileList);
		} catch (Exception e) {
			throw new WebdavException(e);
		} finally {
			closeRes(res);
		}
	}

	@Override
	public File[] listFiles(FileFilter filter) {
		if(verbose) DebugLog.debug(DebugCategory.COMMON, "[NosFileObject].listFiles(FileFilter)");
		try {
			init();
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
		WebdavResource res = null;
		try {
			res = getRes();
			WebdavResource children[] = res.listResources();
			if (children == null) {
				return null;
			}
			List fileList = new ArrayList();
			for (int i = 0; i < children.length; i++) {
				File currentFile = new NosFileObject(this, children[i]);
				if (filter == null || filter.accept(currentFile)) {
					fileList.add(currentFile);
				}
			}
			return toFileArray(fileList);
		} catch (Exception e) {
			throw new WebdavException(e);
		} finally {
			closeRes(res);
		}
	}

	@Override
	public boolean mkdir() {
		try {
			init();
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
		WebdavResource res = null;
		try {
			res = getRes();
			// makeCollection creates the folder on the server.
			return res.makeCollection();
		} catch (Exception e) {
			throw new WebdavException(e);
		} finally {
			closeRes(res);
		}
	}

	@Override
	public boolean mkdirs() {
		try {
			init();
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
		// Missing parent collections are made first, as File.mkdirs does.
		try {
			// Short-circuit order: nothing happens if this already exists. Otherwise mkdir is
			// tried, and only if it fails is the parent chain made recursively and mkdir retried.
			// For example, for /a/b/c with only /a present, if the server refuses c, /a/b is made
			// and then c. A parent that already exists makes the whole call false.
			return !exists() && (mkdir() || new NosFileObject(getParent(), getUser(), getPass()).mkdirs() && mkdir());
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public boolean renameTo(File file) {
		try {
			init();
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
		WebdavResource res = null;
		try {
			// InvalidFileObject targets are refused with false. Any other target that is not a
			// usable NosFileObject ends in a WebdavException.
			if (file instanceof InvalidFileObject) {
				return false;
			}
			// A target of another kind fails this cast, and one without a URL fails toURL.
			((NosFileObject) file).toURL();
			res = getRes();
			// The destination is the target's canonical path, so a folder target with a user
			// carries credentials in its address.
			String basePath = file.getCanonicalPath();
			if(!this.isDirectory()) {
				return res.moveTo(basePath);
			}else {
				if(basePath.endsWith("/")) {
					return res.moveTo(basePath);
				}else {
					return res.moveTo(basePath+"/");
					}
			}

		} catch (Exception e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
			throw new WebdavException(e);
		} finally {
			closeRes(res);
		}
	}

	@Override
	public boolean setLastModified(long time) {
		throw new WebdavException("this method is not implemented");
	}

	@Override
	public boolean setReadOnly() {
		try {
			init();
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
		WebdavResource res = null;
		try {
			// Returns true whenever setModifiable on the copy completes without an exception; it
			// reads back no result.
			res = getRes();
			res.setModifiable(false);
			return true;
		} catch (Exception e) {
			throw new WebdavException(e);
		} finally {
			closeRes(res);
		}
	}

	public static File[] listRoots() {
		throw new WebdavException("this method is not implemented");
	}

	public static File createTempFile(String prefix, String suffix, File directory) {
		throw new WebdavException("this method is not implemented");
	}

	public static File createTempFile(String prefix, String suffix) {
		return createTempFile(prefix, suffix, null);
	}

	@Override
	public String toString() {
		return uri;
	}

	/**
	 * Orders NosFileObjects by path string; any other kind of File gives -1.
	 */
	@Override
	public int compareTo(File pathname) {
		try {
			init();
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
		if (pathname instanceof NosFileObject) {
			return this.getPath().compareTo(((NosFileObject) pathname).getPath());
		}
		return -1;
	}

	/**
	 * equals and hashCode both rest on the path, so two objects for the same address act as one
	 * key in sets and maps, whatever their connection state.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		} else if (obj instanceof NosFileObject) {
			return  ((NosFileObject) obj).getPath().equals(this.getPath());
		}
		return false;
	}

	@Override
	public int hashCode() {
		return getPath().hashCode();
	}

	@Override
	public String getSeparator() {
		return SEPARATOR;
	}

	@Override
	public boolean moveTo(FileObject target) {
		try {
			init();
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
        // Only NosFileObject targets are moved, through renameTo. Any other target gives false
        // without contacting the server.
        return target instanceof NosFileObject ? renameTo((File)target) : false;
	}
    
    /**
     * 
     * @see com.tf.io.custom.CustomFileObject#getInputStream()
     */
	@Override
	public InputStream getInputStream() throws IOException {
		// Reads the content with a plain HTTP GET through URLConnection rather than through the
		// WebDAV resource. Caches are disabled, and the cast at the response step requires an http
		// or https URL.
		init();
        try {
            URL url = this.toURL();
            
            String username = this.getUser();
            String password = this.getPass();
            if(verbose) {
	            DebugLog.debug(DebugCategory.COMMON, "**************************************************************************");
	            DebugLog.debug(DebugCategory.COMMON, "[NosFileObject].getInputStream :      URL : " + url.toExternalForm());
	            DebugLog.debug(DebugCategory.COMMON, "[NosFileObject].getInputStream : username : " + username);
	            DebugLog.debug(DebugCategory.COMMON, "[NosFileObject].getInputStream : password : " + (password != null ? "****" : null));
	            DebugLog.debug(DebugCategory.COMMON, "**************************************************************************");
            }

			// Proxy credentials come from system properties, and an empty proxy user means no
			// proxy header is sent.
			String proxyUser = System.getProperty("http.proxyUsername","");
			String proxyPass = System.getProperty("http.proxyPassword","");
            
			URLConnection conn;
			if(verbose) {
				DebugLog.debug(DebugCategory.COMMON, "**************************************************************************");
				DebugLog.debug(DebugCategory.COMMON, "[NosFileObject].getInputStream :      beforeOpenConnection");
				DebugLog.debug(DebugCategory.COMMON, "**************************************************************************");
			}
			conn = url.openConnection();
			conn.setUseCaches(false);
			if(verbose) {
				DebugLog.debug(DebugCategory.COMMON, "**************************************************************************");
				DebugLog.debug(DebugCategory.COMMON, "[NosFileObject].getInputStream :      afterOpenConnection");
				DebugLog.debug(DebugCategory.COMMON, "**************************************************************************");
			}
            // Both user and password must be present before any login header is sent. Basic
            // authentication sends "user:password" encoded in Base64.
            if (username != null && password != null) {
				if(verbose) {
					DebugLog.debug(DebugCategory.COMMON, "**************************************************************************");
					DebugLog.debug(DebugCategory.COMMON, "[NosFileObject].getInputStream :      beforeAddProperty");
					DebugLog.debug(DebugCategory.COMMON, "**************************************************************************");
				}
            	conn.addRequestProperty("Authorization", "Basic " + Base64Codec.encode(username+":"+password));

            	// the password doubles as the session id
            	conn.setRequestProperty("Cookie", "JSESSIONID=" + password);

            	conn.addRequestProperty("User-Agent", "Mozilla/4.0 (Thinkfree/Online)");
				if(verbose) {
					DebugLog.debug(DebugCategory.COMMON, "**************************************************************************");
					DebugLog.debug(DebugCategory.COMMON, "[NosFileObject].getInputStream :      afterAddProperty");
					DebugLog.debug(DebugCategory.COMMON, "**************************************************************************");
				}
            }

            // proxy authentication
            if(proxyUser != null && !proxyUser.equals("")) {
            	String encoding = Base64Codec.encode(proxyUser+":"+proxyPass);
            	conn.addRequestProperty("Proxy-Authorization", "Basic " + encoding);
                if(verbose) {
                    DebugLog.debug(DebugCategory.COMMON, "[NosFileObject] initCommon(File): Proxy-Authorization Setting : " + "Basic " + proxyUser+":****");
                    DebugLog.debug(DebugCategory.COMMON, "[NosFileObject] initCommon(File): Proxy-Authorization Setting : ****");
                }
            }
            
            // Gzip is requested only for addresses that WebdavConnector approves. The stream is
            // unwrapped below only when the server actually answers with Content-Encoding gzip.
            if(WebdavConnector.acceptsGzip(url.toExternalForm())) {
            		conn.addRequestProperty("Accept-Encoding", "gzip");
            }
            
			conn.setDoInput(true);
			
			int responseCode = 0;
			if(verbose) DebugLog.debug(DebugCategory.COMMON, "[NosFileObject].getInputStream :      beforeGetHeader(0)");
			// getResponseCode sends the request. Any status outside 200 to 299, such as 401 or
			// 404, is thrown as HttpStatusException.
			responseCode = ((HttpURLConnection)conn).getResponseCode();
			if(verbose) DebugLog.debug(DebugCategory.COMMON, "[NosFileObject].getInputStream :      after GetHeader(0)");

            if(verbose) DebugLog.debug(DebugCategory.COMMON, "[NosFileObject].getInputStream :      response Code : " + responseCode);
            if( responseCode < HttpURLConnection.HTTP_OK || responseCode >= HttpURLConnection.HTTP_MULT_CHOICE ) {
                throw new HttpStatusException(responseCode);
            }
            
            InputStream is = null;
            if(verbose) DebugLog.debug(DebugCategory.COMMON, "[NosFileObject].getInputStream :      before getInputStream");
            
			String encoding = conn.getHeaderField("Content-Encoding");
			if(encoding != null && encoding.equals("gzip")) {
				if(verbose) DebugLog.debug(DebugCategory.COMMON, "[NosFileObject].getInputStream :      Encoded GZipStream");
	            is = new GZIPInputStream(conn.getInputStream());
			} else {
	            is = conn.getInputStream();
			}
			if(verbose) DebugLog.debug(DebugCategory.COMMON, "[NosFileObject].getInputStream :      after getInputStream");

            return is;
        }
		catch (SocketException e) {
			// A refused connection or an unreachable host is reported to LoginSessionHelper as a
			// lost connection before rethrowing; other socket errors are only logged.
			if(e instanceof ConnectException || e instanceof NoRouteToHostException) {
				DebugLog.debug(DebugCategory.COMMON, "[NosFileObject] getInputStream() : " + getAbsolutePath());
				DebugLog.debug(DebugCategory.COMMON, "[NosFileObject] getInputStream() throw " + e.getClass().getName(), e);
				LoginSessionHelper.handleConnectionLost();
			} else {
				DebugLog.debug(DebugCategory.COMMON, "[NosFileObject] getInputStream() - throw !ConnectionException", e);
			}
			throw e;
		}
		catch (HttpStatusException e) {
			// Rethrown unchanged so callers can read the status, instead of being wrapped below.
			throw e;
		}
		catch (Exception e) {
			// Anything else is wrapped in a plain IOException that keeps the original as its
			// cause.
			IOException te = new IOException();
			te.initCause(e);
			throw te;
		}
	}

	/**
	 * 
	 * @see com.tf.io.custom.CustomFileObject#getOutputStream()
	 */
	@Override
	public OutputStream getOutputStream() throws IOException {
		// Writing goes through a ResourceOutputStream over an adapter bound to this object. A
		// failure building them is wrapped in an IOException.
		init();
		try {
			if(verbose) DebugLog.debug(DebugCategory.COMMON, "[NosFileObject].getOutputStream()");
			return new ResourceOutputStream(new WebdavOutputStreamAdapter(
					this));
			
		} catch (Exception e) {
			IOException te = new IOException();
			te.initCause(e);
			if(verbose) DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
			throw te;
		}
	}

	/**
	 * 
	 * @see com.tf.io.custom.CustomFileObject#close()
	 */
	@Override
	public synchronized void close() throws IOException {
		init();
		// Unlike closeRes, this closes the held resource that getRes copies from; a null resource
		// is skipped.
		WebdavResource res = webdavResource;
		if (res != null) {
			res.close();
		}
	}

	/**
	 * @return authentication information.
	 */
	public String getUser() {
		try {
			init();
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
		try {
			// Reads the user from the held connection URL, not from the user field. It therefore
			// reflects setUser and the credentials of a wrapped child. URI errors become an
			// unchecked RuntimeException.
			return webdavResource.getHttpURL().getUser();
		} catch (URIException e) {
			RuntimeException rte = new RuntimeException();
			rte.initCause(e);
			throw rte;
		}
	}

	/**
	 * @return authentication information.
	 */
	public String getPass() {
		try {
			init();
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
		try {
			return webdavResource.getHttpURL().getPassword();
		} catch (URIException e) {
			RuntimeException rte = new RuntimeException();
			rte.initCause(e);
			throw rte;
		}
	}

	/**
	 * set user information.
	 * 
	 * @param user
	 */
	public void setUser(String user) {
		try {
			init();
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
		try {
			// Changes the user on the held URL, which later getRes copies take over. URI errors
			// and a missing resource or URL are ignored, so the call may have no effect.
			webdavResource.getHttpURL().setUser(user);
		} catch (URIException e) {
		} catch (NullPointerException e) {
		}
	}

	/**
	 * set password information.
	 * 
	 * @param password
	 */
	public void setPass(String password) {
		try {
			init();
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
		try {
			// Same as setUser: a URI error or a missing resource or URL leaves the password
			// unchanged.
			webdavResource.getHttpURL().setPassword(password);
		} catch (URIException e) {
		} catch (NullPointerException e) {
		}
	}

	/**
	 * 
	 * @see com.tf.io.custom.CustomFileObject#getNewFolderString()
	 */
	@Override
	public String getNewFolderString() {
		return NEW_FOLDER_STRING;
	}

	/* (non-Javadoc)
	 * @see com.tf.io.LockSupport#lock()
	 */
	@Override
	public synchronized boolean lock() throws IOException {
		init();
		if(verbose) DebugLog.debug(DebugCategory.COMMON, "[DavFileObject].lock()");
		
		try {
			if(verbose) DebugLog.debug(DebugCategory.COMMON, "[DavFileObject].lock() cachedResource.lockMethod() isInVersioningScope");
			// After a successful server lock, the token from getLockToken is stored under the
			// encoded URL path and this object joins the shared updater. Any Throwable, Errors
			// included, is logged and reported as false.
			boolean locked = webdavResource.lockResource();
						
			if(locked){
				// remember the lock token for this path
				XFUtil.putLockToken(XFUtil.encodeUrlPath(webdavResource.getHttpURL().getPath()), getLockToken());
				
				// register with the lock token updater
				getLockTokenUpdater().add(this);
			}

			return locked;
		} catch (Throwable e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
		return false;
	}
	  
	/* (non-Javadoc)
	 * @see com.tf.io.LockSupport#release()
	 */
	@Override
	public synchronized void release() throws HttpException, IOException {
		init();
		if(verbose) DebugLog.debug(DebugCategory.COMMON, "[DavFileObject].release()");
		
		// Encoded the same way lock() encodes it, so the stored token is removed under the key it
		// was put with.
		String path = XFUtil.encodeUrlPath(webdavResource.getHttpURL().getPath());
		
		// The updater entry and the stored token are dropped only when the server confirms the
		// release.
		if(webdavResource.releaseLock()){			
			// unregister from the lock token updater
			getLockTokenUpdater().remove(this);
			
			XFUtil.removeLockToken(path);
		}
	}

	/* (non-Javadoc)
	 * @see com.tf.io.LockSupport#unlock()
	 */
	@Override
	public boolean unlock() throws IOException {
		init();
		if(verbose) DebugLog.debug(DebugCategory.COMMON, "[DavFileObject].unlock()");
		
		try {
			// Unlike release, this leaves the stored token and the updater entry in place. Any
			// failure is swallowed and reported as false.
			return webdavResource.unlockResource();
		} catch (Throwable e) {
		}
		return false;
	}

	/**
	 * @see com.tf.io.custom.CustomFileObject#getIcon()
	 */
	@Override
	public Icon getIcon() {
		if(verbose) DebugLog.debug(DebugCategory.COMMON, "[NosFileObject] getIcon()");
		if(verbose) DebugLog.debug(DebugCategory.COMMON, "[NosFileObject] \tisDirectory : " + isDirectory());
		if(verbose) DebugLog.debug(DebugCategory.COMMON, "[NosFileObject] \tcolType : " + getColType());
		// Types 0 to 4 give the icon named "coltype" plus the number; for example, type 2 gives
		// "coltype2". Other types, -1 on error, and files all give null. Each getColType call
		// builds and closes a fresh copy.
		if (isDirectory()) {
			switch (getColType()) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				return IconFactory.getIcon("coltype" + getColType());
			default:
				return null;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Returns the token part of the first lock on this resource, or null.
	 */
	public String getLockToken() {
		try {
			init();
		} catch (IOException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
		// getRes throws rather than returning null, so the null check below does not cover its
		// failures.
		WebdavResource res = this.getRes();
		
		if (res == null) {
			return null;
		}

		// The copy is closed as soon as its locks are read, before they are examined.
		Lock[] locks = res.getLocks();
		closeRes(res);
		// maybe, there is no lock...
		if (locks == null || locks.length == 0) {
			return null;
		} else {
			// Only the first lock reported counts, and the second ':'-separated field of its token
			// is returned. For example, "opaquelocktoken:abc-123" gives "abc-123", and a token
			// without ':' gives null.
			Lock lock = locks[0];
			if (lock == null) {
				return null;
			}
			String lockString = lock.getLockToken();
			if (lockString == null) {
				return null;
			}
			String[] split = lockString.split(":");
			if (split.length < 2) {
				return null;
			} else {
				return split[1];
			}
		}
	}
	
	// key of the lock token updater in the AppContext
	private static final String	APPCONTEXT_NAME	= "tf.lock.updater";

	/**
	 * Keeps one updater per AppContext, created and started on first use and stored under
	 * APPCONTEXT_NAME; later calls return the stored one.
	 */
	private static LockTokenUpdater getLockTokenUpdater() {
		String key = APPCONTEXT_NAME;
		AppContext appContext = AppContext.getAppContext();
		Object updater = appContext.get(key);
		if (updater == null) {
			LockTokenUpdater newUpdater = new LockTokenUpdater();
			appContext.put(key, newUpdater);
			updater = newUpdater;
			newUpdater.start();
		}
		return (LockTokenUpdater) updater;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tf.io.custom.CustomFileObject#getCacheHandler()
	 */
	@Override
	public CustomFileCacheHandler getCacheHandler() {
		// The handler is static and shared by all instances. It is null when caching was off at
		// class load and none has been set since.
		if (cacheHandler == null) {
			cacheHandler = NosFileObject.getStaticCacheHandler();
		}
		return cacheHandler;
	}
	/**
	 * @return the defaultCacheHandler
	 */
	public static FileBaseCacheHandler getDefaultCacheHandler() {
		return defaultCacheHandler;
	}

	public static void setDefaultCacheHandler() {
		// Switches the shared handler to the default built at class load, which is null if
		// building it failed.
		cacheHandler = NosFileObject.defaultCacheHandler;
	}

	private static CustomFileCacheHandler getStaticCacheHandler() {
		return cacheHandler;
	}

	/**
	 * @param aCacheHandler
	 *            the cacheHandler to set
	 */
	public static void setCacheHandler(CustomFileCacheHandler aCacheHandler) {
		cacheHandler = aCacheHandler;
	}

	/** Getter. */
	public static int getMaxFileSize() {
		return maxFileSize;
	}

	/** Setter. */
	public static void setMaxFileSize(int fileSize) {
		// Has no range check, and since the value is static the change applies to every instance.
		maxFileSize = fileSize;
	}	
}
