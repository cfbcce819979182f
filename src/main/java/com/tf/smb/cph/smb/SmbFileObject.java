/*
 * Presents a remote resource, reached through a WebdavResource, as a java.io.File so that file
 * choosers and stream code can treat it like a local file. Each instance holds one resource, built
 * by SmbResourceFactory from a URL and optional credentials or handed down from a parent's
 * listing. Most File methods fetch that resource with getRes, ask it one question and close it
 * again through releaseResource in a finally block. Reading opens a separate URLConnection that
 * carries connection parameters, cookies and proxy credentials, while writing goes through
 * RemoteOutputStream. The cache handler and the maximum file size are static, so every instance
 * shares them.
 */
package com.tf.smb.cph.smb;

import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLog;
import com.tf.common.net.login.smb.SmbLoginState;
import com.tf.common.util.Base64Codec;
import com.tf.common.util.FeatureGate;
import com.tf.common.util.PlatformUtil;
import com.tf.io.LockSupport;
import com.tf.io.ResourceOutputStream;
import com.tf.io.XFUtil;
import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.CustomFileSystemInfo;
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

import javax.swing.Icon;
import javax.swing.UIManager;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.HttpURL;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.webdav.lib.Lock;
import org.apache.webdav.lib.WebdavException;

public class SmbFileObject extends CustomFileObject implements LockSupport {

	/** Serial version UID */
	private static final long serialVersionUID = 7048614132168124413L;
	
	/**
	 * Read once at class initialization from a system property; only getInputStream checks it
	 * before writing debug output.
	 */
	static boolean verbose = Boolean.getBoolean("tfo.common.webdav.verbose");
	
	// dav separatio char and string
	public static final char   davSeparatorChar = '/';
	/**
	 * The separator used by getParentPath and returned by getSeparator.
	 */
	public static final String davSeparator     = String.valueOf(davSeparatorChar);
	
	/**
	 * Looked up when the class is initialized, so later look-and-feel changes do not affect it; if
	 * the key is absent, string concatenation yields "null/".
	 */
	private static   final String newFolderString = UIManager.getString("FileChooser.other.newFolder") + "/";
	
	/**
	 * Copied from the resource at construction; getPath, toString, getUser, getPass and toURL all
	 * read it rather than the resource.
	 */
	private HttpURL httpUrl = null;
	private final WebdavResource res;
	/**
	 * Passed to the factory for this object and inherited by children built through the private
	 * constructor.
	 */
	private ParameterReader authenticator;
	
	// cache handler
	private static FileBaseCacheHandler defaultCacheHandler;
	/**
	 * Shared by all instances; null when the static initializer failed and no handler has been set
	 * since.
	 */
	private static CustomFileCacheHandler cacheHandler;
	
	// max file size
	private static final String MAX_FILE_SIZE_PROPERTY = "tfo.premium.maxfilesize";
	/**
	 * 10 × 1024 × 1024 = 10,485,760 bytes.
	 */
	private static final long DEFAULT_MAX_FILE_SIZE = 10L * 1024 * 1024;
	/**
	 * Static and mutable: applyUserAdditionalData may overwrite it whenever any instance opens an
	 * output stream, which changes it for all instances.
	 */
	private static long maxFileSize;
	
	static {
		// If the default handler cannot be built, the error is only logged, and both
		// defaultCacheHandler and cacheHandler stay null.
		try {
			defaultCacheHandler = new FileBaseCacheHandler();
			setCacheHandler(defaultCacheHandler);
		} catch (CustomFileCacheHandler.CacheHandlerInitException e) {
			// FIXME Dummy 로 세팅 해 주는게 좋은지.. 일단은 위와 같이 두자.
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
		
		// Long.getLong falls back to the default when the property is absent or cannot be parsed
		// as a long.
		maxFileSize = Long.getLong(MAX_FILE_SIZE_PROPERTY, DEFAULT_MAX_FILE_SIZE);
	}
	
	/**
	 * @param path
	 * @throws IOException 
	 */

	public SmbFileObject(String path) throws IOException {
		// Goes through the three-argument constructor, so the resource is created with no user, no
		// password and no authenticator.
		this(path, null, null);
	}
	
	/**
	 * @param path
	 * @param authenticator  
	 * @throws IOException 
	 */

	public SmbFileObject(String path, ParameterReader authenticator) throws IOException {
		this(path, null, null, authenticator);
	}	

	/**
	 * @param path
	 * @param user
	 * @param password
	 * @param authenticator  
	 * @throws IOException 
	 */

	public SmbFileObject(String path, String user, String password, ParameterReader authenticator) throws IOException {

		super(path);
		// Empty credentials become null so that the factory receives either a real value or none.
		if(user != null && user.equals("")) user = null;
		if(password != null && password.equals("")) password = null;
		// The resource is created eagerly; an IOException from the factory leaves no object
		// behind.
		res = SmbResourceFactory.create(path, user, password, authenticator);
		httpUrl = res.getHttpUrl();
		// With no parent, getParent derives the parent from the path string instead.
		this.parentObject = null;
		this.authenticator = authenticator;
	}


	/**
	 * @param path
	 * @param user
	 * @param password
	 * @throws IOException 
	 */

	public SmbFileObject(String path, String user, String password) throws IOException {
		this(path, user, password, null);
	}
	
	public SmbFileObject(FileObject parentFileObject, String path, String user, String password) throws IOException{
		
		// The factory gets no authenticator here; the private constructor then copies the parent's
		// authenticator, which requires the parent to be an SmbFileObject.
		this(parentFileObject,  SmbResourceFactory.create(path, user, password, null));
	}
	
	private static final String getParentPath(String path) {
		if (path.endsWith(davSeparator)) {
			// Strips the trailing separator plus one more character before searching for the
			// parent.
			path = path.substring(0, path.length() - davSeparator.length()-1);
		}
		int index = path.lastIndexOf(davSeparator);
		if (index > 0) {
			return path.substring(0, index); 
		}
		else {
			return null;
		}
	}	
	public SmbFileObject(final FileObject parentFileObject, String name) throws IOException{
		this(parentFileObject, name, null);
	}
	
	public SmbFileObject(final FileObject parentFileObject, String name, ParameterReader authenticator) throws IOException{
		this(parentFileObject, SmbResourceFactory.create(
				(((SmbFileObject)parentFileObject).httpUrl.getURI().endsWith("/")
				? ((SmbFileObject)parentFileObject).httpUrl.getURI()
						: ((SmbFileObject)parentFileObject).httpUrl.getURI()+ "/" )
				+ (parentFileObject instanceof SmbRootFileObject? (name.endsWith("/") ? name : name + "/" ): name),
				((SmbFileObject)parentFileObject).httpUrl.getUser(),
				((SmbFileObject)parentFileObject).httpUrl.getPassword(),
				authenticator));
	}
	
	/**
	 * Used by listFiles and the parent-based constructors; the path passed to the superclass is
	 * the resource's unescaped URI.
	 */
	private SmbFileObject(FileObject parentFileObject, WebdavResource res) throws IOException{
		super(res.getHttpUrl().getURI());
		
		this.parentObject = parentFileObject;
		this.httpUrl = res.getHttpUrl();
		this.res = res;
		this.authenticator = ((SmbFileObject)parentFileObject).getAuthenticator();
	}
	
	public ParameterReader getAuthenticator(){
		return authenticator;
	}
	
	public String getNewFolderString() {
		return newFolderString;
	}

	/**
	 * Uses the parent object's path when one was given at construction; otherwise it is derived
	 * from this object's path.
	 */
	public String getParent() {
		if(parentObject == null){
			return getParentPath(getPath());
		}else{

			return parentObject.getPath();
		}
	}

	/**
	 * Any failure, including a null URL in getRes, reports the resource as absent instead of
	 * throwing.
	 */
	public boolean exists() {

		WebdavResource resource = null;
		try {
			resource = this.getRes();
			
			return resource.exists();
		} catch (Exception e) {
			return false;
		}
		finally {
			releaseResource(resource);
		}
	}

	/**
	 * Failures answer false, so isFile reports an unreachable resource as a file.
	 */
	public boolean isDirectory() {

		WebdavResource resource = null;
		try {
			resource = this.getRes();


			return resource.isDirectory();
		} catch (Exception e) {
			return false;
		}
		finally {
			releaseResource(resource);
		}
	}

	public boolean isTraversable() {
		return isDirectory();
	}
	

	public String getCanonicalPath(){
		if(FeatureGate.isCredentialPathEnabled()){
			// Only a folder reached with a user name carries it and the password, if it has one.
			if(isDirectory() && getUser() != null){
				try {
					URL url = toURL();
					
					return url.getProtocol()
							+ "://"
							+ getUser()
							+ (getPass() != null ? ":" + getPass() : "")
							+ "@"
							+ url.getHost()
							+ ((url.getPort() > 0 && url.getPort() != HttpURL.DEFAULT_PORT) ? (":" + url
									.getPort()) : "") + url.getFile();

				} catch (IOException e) {
					return getPath();
				}
			}else{
				return getPath();	
			}

		}else{
			return getAbsolutePath(); 
		}
		
	}
	


	/**
	 * A null URL raises a WebdavException inside the try; the catch wraps it in a second
	 * WebdavException. Callers that catch Exception turn this into their own fallback value.
	 */
	public WebdavResource getRes() {

		try {
			if (httpUrl == null) {
				throw new WebdavException("this method is not supported with relative paths");
			}
			return res;
		} catch (Exception e) {
			throw new WebdavException(e);
		}
	}

	/**
	 * Synchronized on this object. A close failure is rethrown from the callers' finally blocks
	 * and so replaces whatever value or exception those methods were about to return.
	 */
	private synchronized void releaseResource(WebdavResource resource) {
		try {
			if(resource != null)
				resource.close();
		} catch (Exception e) {
			throw new WebdavException(e);
		}
	}
	
	/**
	 * Returns -1 on any failure; getIcon passes that value to IconProvider.
	 */
	public int getColType() {

		WebdavResource resource = null;
		try {
			resource = this.getRes();
			return resource.getColType();
		} catch (Exception e) {
			return -1;
		}
		finally {
			releaseResource(resource);
		}
	}

	/**
	 * A null or empty list gives an empty array, not null. Every element must be an SmbFileObject
	 * or the cast throws.
	 */
	private File[] toFileArray(List list) {

		if (list == null || list.size() == 0) {
			return new File[0];
		} else {
			File[] resources = new File[list.size()];
			Iterator it = list.iterator();
			for (int i = 0; i < resources.length; i++) {
				resources[i] = (SmbFileObject) it.next();
			}
			return resources;
		}
	}
	
	/**
	 * Unlike getName, this ignores the display name. Example: escaped path "/docs/my%20file/"
	 * loses its trailing '/', its last segment "my%20file" decodes to "my file", and the undecoded
	 * segment is returned if decoding fails.
	 */
	public String getRealName(){
		String path = httpUrl.getEscapedPath();
		
		if (path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		String lastpath	= URIUtil.getName(path);
		
		try{
			return URIUtil.decode(lastpath);
		}catch (URIException uriE) {
			return lastpath;
		}
	}
	
	

	/**
	 * Prefers the server's display name. When that is null or empty, the last URL segment is
	 * decoded; if it contains ';' after the first character, the part after the first ';' is
	 * returned. For example, "a;b;c" gives "b". Only URIException is caught here; a
	 * WebdavException from getRes propagates.
	 */
	public String getName() {

		WebdavResource resource = null;
		String displayName;
		String path = null;
		
		try {
			resource = this.getRes();
			displayName = resource.getDisplayName();
			
			if(displayName == null || displayName.equals("")){
				
				path = httpUrl.getEscapedPath();
	
				if (path.endsWith("/")) {
					path = path.substring(0, path.length() - 1);
				}

				path	= URIUtil.getName(path);
				path	= URIUtil.decode(path);
				
				if (0  < path.lastIndexOf(';')) {
					String[] parts = path.split(";");
					
					return parts[1];
				}
				
				return path;
			}
			return displayName;
		} catch (URIException e) {
			
			// the undecoded name, if decoding failed
			return path;
		}
		finally {
			releaseResource(resource);
		}
	}

	public FileObject getParentObject(){
		return parentObject;
	}

	/**
	 * Returns null for objects built from a path string, whose parentObject is null.
	 */
	public File getParentFile(){
		return (File) parentObject;
	}

	/**
	 * equals, hashCode and compareTo all depend on this unescaped URI; toString uses the escaped
	 * form instead.
	 */
	public String getPath() {

		try {
			return httpUrl.getURI();
		} catch (URIException e) {
			throw new WebdavException(e);
		}
	}

	public boolean isAbsolute() {
		return true;
	}

	public String getAbsolutePath() {
		return getPath();
	}

	/**
	 * Remote paths are already absolute and canonical, so the object itself is returned.
	 */
	public File getAbsoluteFile() {
		return this;
	}

	public File getCanonicalFile() {
		return this;
	}

	/**
	 * The URI is encoded by XFUtil before the URL is built; both failure kinds become
	 * MalformedURLException, and only the encoding failure keeps its cause.
	 */
	public URL toURL() throws MalformedURLException {
		try {
			return new URL(XFUtil.encodeUrlPath(httpUrl.getURI()));
		} catch (URIException e) {
			throw new MalformedURLException(e.getMessage());
		} catch (UnsupportedEncodingException e) {
			MalformedURLException e1 = new MalformedURLException(e.getMessage());
			e1.initCause(e);
			throw e1;
		}
	}

	/**
	 * Unlike exists, failures propagate as WebdavException.
	 */
	public boolean canRead() {

		WebdavResource resource = null;
		try {
			resource = this.getRes();
			return resource.canRead();
		} catch (Exception e) {
			throw new WebdavException(e);
		}
		finally {
			releaseResource(resource);
		}
	}
	
	/**
	 * Write check without refreshing the resource properties; a locked resource is not writable.
	 * @return
	 */
	public synchronized boolean cachedCanWrite() {
		// Server documents count as writable without contacting the resource; any failure answers
		// false rather than throwing.
		if(XFUtil.isServerDocument(this)){
			return true;
		}
		
		WebdavResource resource = null;
		try {
			resource = this.getRes();
			
			if(resource.isLocked()){
				return false;
			}
			
			return resource.canWrite();
		} catch (Exception e) {
			return false;
		}
		finally {
			releaseResource(resource);
		}
	}

	/**
	 * Unlike cachedCanWrite, this refreshes the properties first, so the lock state is current,
	 * and it logs and rethrows failures.
	 */
	public synchronized boolean canWrite() {

		WebdavResource resource = null;
		
		try {
			if(XFUtil.isServerDocument(this)){
				return true;
			}
			
			resource = this.getRes();
			
			resource.refreshProperties();
			
			if(resource.isLocked()){
				
				// a lock held by the current online user still counts as writable
				if(resource.getLocks().length > 0 && System.getProperty("tfo.online.user", "").equals(resource.getLocks()[0].getOwner())){
					return true;
				}
				
				// Records the local form of the resource path as locked so that other XFUtil
				// callers can see it.
				XFUtil.markLocked(XFUtil.toLocalPath(resource.getHttpUrl().getPath()));
				
				return false;
			}
			
			if(!resource.canWrite()) {
				return false;
			}

			return true;
		} catch (Exception e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
			throw new WebdavException(e);
		}
		finally {
			releaseResource(resource);
		}
	}

	public boolean isFile() {
		return !isDirectory();
	}

	public boolean isHidden() {
		WebdavResource resource = null;
		try {
			resource = this.getRes();
			return resource.isHidden();
		} catch (Exception e) {
			throw new WebdavException(e);
		}
		finally {
			releaseResource(resource);
		}
	}

	public long lastModified() {

		// When the platform does not support modification times, every call reports the current
		// time, so the file always looks freshly changed.
		if (PlatformUtil.supportsLastModified()) {

			WebdavResource resource =  null;
			try {
				resource = this.getRes();
				return resource.getLastModified();
			} catch (Exception e) {
				throw new WebdavException(e);
			}
			finally {
				releaseResource(resource);
			}
		} else {
			return System.currentTimeMillis();
		}
	}

	public long length() {

		WebdavResource resource = null;
		try {
			resource = this.getRes();
			return resource.getContentLength();
		} catch (Exception e) {
			throw new WebdavException(e);
		}
		finally {
			releaseResource(resource);
		}
	}

	public boolean createNewFile() {
		WebdavResource resource = null;
		try {
			resource = this.getRes();
			// Creates the remote file with empty content.
			return resource.createFile("");
		} catch (Exception e) {
			throw new WebdavException(e);
		}
		finally {
			releaseResource(resource);
		}
	}

	public boolean delete() {
		WebdavResource resource = null;
		try {
			resource = this.getRes();
			return resource.deleteResource();
		} catch (Exception e) {
			throw new WebdavException(e);
		}
		finally {
			releaseResource(resource);
		}
	}

	public void deleteOnExit() {

		// Always throws; nothing is registered for deletion.
		throw new WebdavException("this method is not implemented");
	}

	public synchronized String[] list() {
		return list(null);
	}

	/**
	 * A null name array from the server is returned as null rather than as an empty array. The
	 * filter sees this object as the directory.
	 */
	public synchronized String[] list(FilenameFilter filter) {

		WebdavResource resource = null;
		
		try {
			resource = this.getRes();
			String[] names = null;
			names = resource.listNames();

			if (names == null) {
				return null;
			} 

			ArrayList arrayList = new ArrayList();
			for (int i = 0; i < names.length; i++) {
				if (filter == null || filter.accept(this, names[i]))
					arrayList.add(names[i]);
			}

			return (String[]) arrayList.toArray(new String[0]);
		} catch (Exception e) {
			throw new WebdavException(e);
		}
		finally {
			releaseResource(resource);
		}
	}

	public synchronized File[] listFiles() {
		return listFiles((FilenameFilter) null);
	}

	/**
	 * Connection info is cached for every child, including those the filter then drops. The filter
	 * is given each child's display name, not its path.
	 */
	public synchronized File[] listFiles(FilenameFilter filter) {
		
		WebdavResource resource = null;
		
		try {
			resource =  this.getRes();
			
			WebdavResource resources[] = resource.listResources();
			
			if (resources == null) {
				return null;
			} else {
				
				// cache each child's connection info by its escaped URI
				ResourceCache cache = ResourceCache.getInstance();
				for (int i = 0; i < resources.length; i++) {
					ConnectionInfo info = resources[i].getConnectionInfo();
					cache.put(resources[i].getHttpUrl().getEscapedURI(), info);
				}
				
				ArrayList arrayList = new ArrayList();
				for (int i = 0; i < resources.length; i++) {

					if (filter == null || filter.accept(this, resources[i].getDisplayName()))
						arrayList.add(new SmbFileObject(this, resources[i]));
				}
				return toFileArray(arrayList);
			}
		} catch (Exception e) {
			throw new WebdavException(e);
		}
		finally {
			releaseResource(resource);
		}
	}

	/**
	 * Each child is wrapped before filtering so that the FileFilter can query it as a File.
	 */
	public synchronized File[] listFiles(FileFilter filter) {
		
		WebdavResource resource = null;
		
		try {
			
			resource =  this.getRes();

			WebdavResource resources[] = resource.listResources();
			
			if (resources == null) {
				return null;
			} else {
				
				// cache each child's connection info by its escaped URI
				ResourceCache cache = ResourceCache.getInstance();
				for (int i = 0; i < resources.length; i++) {
						
					ConnectionInfo info = resources[i].getConnectionInfo();
					cache.put(resources[i].getHttpUrl().getEscapedURI(), info);
						
				}
					
				ArrayList arrayList = new ArrayList();
				for (int i = 0; i < resources.length; i++) {
					SmbFileObject file = new SmbFileObject(this, resources[i]);
					if ((filter == null || filter.accept(file)))
						arrayList.add(file);
				}
				return toFileArray(arrayList);
			}
		} catch (Exception e) {
			throw new WebdavException(e);
		}
		finally {
			releaseResource(resource);
		}
	}

	/**
	 * A false result with a status outside 200–299 becomes an HttpStatusException, wrapped in
	 * WebdavException; for example, status 405 throws. A false result with a 2xx status is
	 * returned as false.
	 */
	public boolean mkdir() {
		
		WebdavResource resource = null;
		
		try {
			
			resource = this.getRes();
			
			boolean made = resource.makeDirectory();
			
			if(!made){
				if(resource.getStatusCode() < HttpURLConnection.HTTP_OK || resource.getStatusCode() >= HttpURLConnection.HTTP_MULT_CHOICE){
					// 실패 이고,, Status Code 가 200 에서 300 사이가 아닌 경우.
					throw new HttpStatusException(resource.getStatusCode(), resource.getExtraInfo());
				}
			}
			
			return made;
			
		} catch (Exception e) {
			throw new WebdavException(e);
		}
		finally {
			releaseResource(resource);
		}
	}

	/**
	 * Recurses upward through getParent with the same user, password and authenticator until it
	 * reaches an existing folder or a constructor fails. The parents' results are ignored, and
	 * runtime exceptions from mkdir are not caught.
	 */
	public boolean mkdirs() {
		// Missing parent folders are made first; a folder that exists answers false.
		try {
			if (exists()) {
				return false;
			}
			new SmbFileObject(getParent(), getUser(), getPass(), getAuthenticator()).mkdirs();
			return mkdir();
		} catch (IOException e) {
			return false;
		}
	}

	public boolean renameTo(File file) {

		WebdavResource resource = null;
		
		try {
			
			// Invalid targets are refused before any remote call.
			if(file instanceof InvalidFileObject){
				return false;
			}
			
			// A target of another kind fails this cast, and one without a URL fails toURL.
			((SmbFileObject)file).toURL();
			
			resource = this.getRes();
			
			// The target's canonical path is used as the new name; when the credential path
			// feature is on and the target is a directory with a user, this includes user and
			// password in the URL.
			String newName = file.getCanonicalPath();
			
			if(isDirectory()){
				newName += "/";
			}
			
			boolean renamed = resource.rename(newName);
			
			if(!renamed){
				if(resource.getStatusCode() < HttpURLConnection.HTTP_OK || resource.getStatusCode() >= HttpURLConnection.HTTP_MULT_CHOICE){
					// 실패 이고,, Status Code 가 200 에서 300 사이가 아닌 경우.
					return false;
				}
			}
			return renamed;
		} catch (Exception e) {
			// Every failure is logged before being rethrown as WebdavException.
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
			throw new WebdavException(e);
		}
		finally {
			releaseResource(resource);
		}
	}

	public boolean setLastModified(long t) {

		throw new WebdavException("this method is not implemented");
	}

	public boolean setReadOnly() {

		WebdavResource resource = null;
		try {
			resource = getRes();
			// Returns true whenever this call does not throw; no status code is checked.
			resource.setReadOnly(true);
			
			return true;
		} catch (Exception e) {
			throw new WebdavException(e);
		}
		finally {
			releaseResource(resource);
		}
	}

	public static File[] listRoots() {

		// Always throws, as does createTempFile.
		throw new WebdavException("this method is not implemented");
	}

	public static File createTempFile(String prefix, String suffix, File directory) {

		throw new WebdavException("this method is not implemented");
	}

	/**
	 * Delegates to the three-argument form, so it throws as well.
	 */
	public static File createTempFile(String prefix, String suffix) {

		return createTempFile(prefix, suffix, null);
	}

	public String toString() {
		// The escaped URI, whereas getPath returns the unescaped one.
		return httpUrl.getEscapedURI();
	}
	
	public int compareTo(File file) {

		if (file instanceof SmbFileObject) {
			// Non-SmbFileObject arguments always sort last.
			return getPath().compareTo(((SmbFileObject) file).getPath());
		} else {
			return -1;
		}
	}
	
	public boolean equals(Object obj) {

		// Equality is by unescaped path only; credentials and parent are not compared, in line
		// with hashCode.
		if(obj == null){
			return false;
		}

		if (obj instanceof SmbFileObject) {
			return ((SmbFileObject) obj).getPath().equals(getPath());
		} else {
			return false;
		}
	}

	public int hashCode() {

		return getPath().hashCode();
	}

	public String getSeparator() {
		return davSeparator;
	}
	
	/**
	 * Targets of any other kind return false without contacting the server.
	 */
	public boolean moveTo(FileObject target) {
		boolean moved = false;
		
		if (target instanceof SmbFileObject ) {
			moved = renameTo((File)target);
		}
		return moved;
	}

	/**
	 * Appends the connection parameters of the resource to the given URL.
	 * @param url
	 * @return the URL with parameters, null without connection info, "" on error
	 */

	public String setQueryString(String url)
	{
		WebdavResource resource = null;
		String	   result = null;
		
		try {

			resource = this.getRes();
			ConnectionInfo info = resource.getConnectionInfo();
			
			if (info != null)
			{
				// The first parameter present opens the query with '?', the others follow with '&'.
				String smb_index = info.getIndex();
				if (smb_index != null && !smb_index.equalsIgnoreCase("null")){
					url += ("?smb_index=" +  smb_index);
				}

				String smb_key = info.getKey();
				if (smb_key != null && !smb_key.equalsIgnoreCase("null")){
					url += (url.indexOf('?') < 0 ? "?" : "&") + "smb_key=" +  smb_key;
				}

				String conn_id = info.getConnId();
				if (conn_id != null && !conn_id.equalsIgnoreCase("null")){
					url += (url.indexOf('?') < 0 ? "?" : "&") + "conn_id=" +  conn_id;
				}

				// Without connection info the result stays null, which getInputStream reports as
				// "Invalid URL".
				result = url;
				
			}
		} catch (Exception e) {
			result = "";
		}
		finally {
			releaseResource(resource);
		}

		return result;
	}

	/**
	 * The content is fetched over a fresh URLConnection built from toURL plus the query string
	 * from setQueryString, not through the WebdavResource; that resource is still closed in the
	 * finally block. Connection and no-route failures notify SmbLoginState before being rethrown.
	 * HttpStatusException passes through unchanged, and any other exception is wrapped in an
	 * IOException.
	 */
	public InputStream getInputStream() throws IOException {
		InputStream is = null;
		
		WebdavResource resource = this.getRes();
		
		// Joins every shared WebdavResource cookie as "name=value; " so that the request carries
		// the same session.
		Cookie[] cookies = WebdavResource.getCookies();
        String cookieSnippet = "";
        for( int i=0; i<cookies.length; ++i) {
            cookieSnippet += cookies[i].getName() + "=" + cookies[i].getValue() + "; ";
        }
        
		
		try {
			
			// default setting
			String queryUrl = this.setQueryString(toURL().toString());
			
			if (queryUrl == null){
				throw new IOException("Invalid URL");
			}
			
			URL url = (new URL(queryUrl)); 
			URLConnection con = url.openConnection();
			
			// The Cookie header is sent only when at least one cookie exists.
			if( cookieSnippet.length() > 0 ) con.setRequestProperty("Cookie", cookieSnippet);
			
			// Disable caches
			con.setUseCaches(false);

			// get proxy info
			con.addRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 1.1.4322; Officeweb/Online)");
			
			// Proxy credentials come from system properties; Basic authentication sends them as
			// Base64 of "user:password".
			String proxyId = System.getProperty("http.proxyUsername","");
			String proxyPasswd = System.getProperty("http.proxyPassword","");
			
			// sets proxy authorization
			if(!(proxyId==null || proxyId.equals(""))){ //null or "" is no-proxy
				String credentials = Base64Codec.encode(proxyId+":"+proxyPasswd);
	           con.addRequestProperty("Proxy-Authorization", "Basic " + credentials);
	           if(verbose){
		           DebugLog.debug(DebugCategory.COMMON, "[SmbFileObject] getInputStream(): Proxy-Authorization Setting : Basic " + proxyId + ":****");
		           DebugLog.debug(DebugCategory.COMMON, "[SmbFileObject] getInputStream(): Proxy-Authorization Setting : Basic ****");
	           }
	        }
	
			con.setDoInput(true);
			

			if(verbose)DebugLog.debug(DebugCategory.COMMON, "SmbFileObject : getInputStream :      beforeGetHeader(0)");

			// The connection must be HTTP for this cast; reading the status code sends the
			// request.
			int responseCode = ((HttpURLConnection) con).getResponseCode();

			if(verbose)DebugLog.debug(DebugCategory.COMMON, "SmbFileObject : getInputStream :      after GetHeader(0)");

			if(verbose)DebugLog.debug(DebugCategory.COMMON, "SmbFileObject : getInputStream :      response Code : " + responseCode);
			
			// Any status outside 200–299 is turned into an HttpStatusException built from the
			// ';'-separated parts of the extraInfo response header.
			if (responseCode < HttpURLConnection.HTTP_OK || responseCode >= HttpURLConnection.HTTP_MULT_CHOICE){
				
				String headerField = con.getHeaderField("extraInfo");
				String[] splittedHeaderField = headerField.split(";");
				
				throw new HttpStatusException(responseCode, splittedHeaderField);
			}
			
			
			is = con.getInputStream();
		} catch (SocketException e) {
			if (e instanceof ConnectException || e instanceof NoRouteToHostException) {
				if (verbose) {
					DebugLog.debug(DebugCategory.COMMON, "[SmbFileObject] getInputStream() : " + getAbsolutePath());
					DebugLog.error(DebugCategory.COMMON, "[SmbFileObject] getInputStream() throw " + e.getClass().getName(), e);
				}
				SmbLoginState.onConnectionFailed();
			}
			else{
				if (verbose) DebugLog.error(DebugCategory.COMMON, "[SmbFileObject] getInputStream() - throw !ConnectionException", e);
			}
			
			throw e;
		}catch (HttpStatusException e) {
			throw e;
		}catch (Exception e) {
			IOException e1 = new IOException();
			e1.initCause(e);
			throw e1;
		}finally{
			releaseResource(resource);
		}

		return is;
	}

	/**
	 * User data is applied first so that a max_upload_size setting is in place before the stream
	 * exists; any failure is wrapped in an IOException.
	 */
	public OutputStream getOutputStream() throws IOException {
		OutputStream os = null;
		try {
			
			applyUserAdditionalData(this);
			
			os = new ResourceOutputStream(new RemoteOutputStream(this));
		} catch (Exception e) {
			
			IOException e1 = new IOException();
			e1.initCause(e);
			throw e1;
		}

		return os;
	}

	

	
	public synchronized void close() throws IOException {
		
		// getRes throws a WebdavException when the URL is null, so this never sees a null
		// resource.
		WebdavResource resource = this.getRes();
		
		if(resource != null){
			resource.close();
		}
		
	}
	
	/**
	 * The checked URIException is turned into an unchecked RuntimeException so that callers need
	 * no try block.
	 */
	public String getUser(){
		try {
			return this.httpUrl.getUser();
		} catch (URIException e) {
			RuntimeException e2 = new RuntimeException();
			e2.initCause(e);
			throw e2;
		}
	}
	
	public String getPass(){
		
		try {
			return this.httpUrl.getPassword();
		} catch (URIException e) {
			RuntimeException e2 = new RuntimeException();
			e2.initCause(e);
			throw e2;
		}
		
	}
	
	/**
	 * Changes the user on the resource's own URL; URIException and NullPointerException are
	 * swallowed, so a failed change goes unreported.
	 */
	public void setUser(String user){
		
		try {
			this.res.getHttpUrl().setUser(user);
		} catch (URIException e) {
			
		} catch (NullPointerException e) {
			
		}
		
	}
	
	/**
	 * Like setUser, any failure leaves the password unchanged without notice.
	 */
	public void setPass(String pass){
		
		try {
			this.res.getHttpUrl().setPassword(pass);
			
		} catch (URIException e) {
			
		} catch (NullPointerException e) {
			
		}
		
	}
	
	
	/**
	 * Any Throwable, including Errors, is reported as a failed lock.
	 */
	public boolean lock() throws IOException {
		try {
			
			return res.tryLock();
			
		} catch (Throwable t) {
			
			return false;
		}
	}

	/**
	 * Unlike lock and unlock, failures here propagate to the caller.
	 */
	public void release() throws IOException {
		res.releaseLock();
	}
	
	/**
	 * Any Throwable is reported as false.
	 */
	public boolean unlock() throws IOException {
		try {
			return res.tryUnlock();
		} catch (Throwable t) {
			
			return false;
		}
	}

	public String getLockToken() {
		// The token of the first lock, or null when the resource has none.
		Lock[] locks = getRes().getLocks();
		return locks.length > 0 ? locks[0].getLockToken() : null;
	}
	
	public Icon getIcon() {	
	    // A failed type lookup passes -1 to the provider.
	    return (IconProvider.getInstance().getIcon(getColType()));
	}

	public com.tf.io.custom.cachehandler.CustomFileCacheHandler getCacheHandler() {
		
		// The fallback reads the same static field, so the result is null when the default handler
		// could not be built and none was set.
		if(SmbFileObject.cacheHandler == null){
			SmbFileObject.cacheHandler = currentCacheHandler();
		}
		
		return SmbFileObject.cacheHandler;
	}

	public static FileBaseCacheHandler getDefaultCacheHandler() {

		return defaultCacheHandler;
	}

	/**
	 * Restores the handler built at class initialization, or null if that failed.
	 */
	public static void setDefaultCacheHandler() {

		cacheHandler = defaultCacheHandler;
	}

	private static CustomFileCacheHandler currentCacheHandler() {

		return SmbFileObject.cacheHandler;
	}

	/**
	 * Static, so the handler applies to every instance at once.
	 */
	public static void setCacheHandler(CustomFileCacheHandler cacheHandler) {
		SmbFileObject.cacheHandler = cacheHandler;
	}

	// reads "key=value&..." user data of the path and applies max_upload_size
	private static void applyUserAdditionalData(SmbFileObject ofo) {
		
		final String MAX_UPLOAD_SIZE_ATTRIBUTE = "max_upload_size";
		String srcFilePath = ofo.getAbsolutePath();
		
		String additionalParams = CustomFileSystemInfo.getUserAdditionalData(srcFilePath);
		
		if (additionalParams == null || additionalParams.equals("")) {
			return;
		}
			
		// Example: "max_upload_size=2048&x=1" sets the maximum to 2048. Entries without '=' are
		// skipped, "a=b=c" uses "b", the key matches in any letter case, and a later entry
		// overrides an earlier one.
		String[] mapStrings = additionalParams.split("&");
		
		if (mapStrings == null || mapStrings.length < 1) {
			return;
		}
		
		for (String mapString : mapStrings) {
			if (mapString == null || mapString.equals("")) {
				continue;
			}
			
			String[] mapElement = mapString.split("=");

			if (mapElement == null || mapElement.length < 2 ) {
				continue;
			}

			String key = mapElement[0];
			String value = mapElement[1];

			if (key != null && value != null) {
				if (key.equalsIgnoreCase(MAX_UPLOAD_SIZE_ATTRIBUTE)) {
					// A value that is not a decimal int throws NumberFormatException, which
					// getOutputStream wraps in an IOException.
					SmbFileObject.setMaxFileSize(Integer.parseInt(value));
				}
			}
		}
	}

	public static long getMaxFileSize() {

		return maxFileSize;
	}

	/**
	 * Static and unchecked: the value applies to all instances, and no range is enforced.
	 */
	public static void setMaxFileSize(long maxFileSize) {
		SmbFileObject.maxFileSize = maxFileSize;
	}
	
}
