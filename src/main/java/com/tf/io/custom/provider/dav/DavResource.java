package com.tf.io.custom.provider.dav;

import com.tf.common.kong.Kong;
import com.tf.io.XFUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.HttpURL;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.EntityEnclosingMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.webdav.lib.Lock;
import org.apache.webdav.lib.Property;
import org.apache.webdav.lib.ResponseEntity;
import org.apache.webdav.lib.WebdavResource;
import org.apache.webdav.lib.properties.LockDiscoveryProperty;
import org.apache.webdav.lib.properties.ResourceTypeProperty;

/**
 * A WebDAV resource, read with slide's WebdavResource. The requests whose XML body slide can't
 * send over commons-httpclient 3 (LOCK, PROPPATCH), UNLOCK and PUT are made here; a PUT carries
 * the lock token that XFUtil keeps for the resource. The hidden, readable and writable flags are
 * dead properties of NAMESPACE, kept with the source properties; setModifiable writes "writable"
 * on the server.
 */
public class DavResource extends WebdavResource {

	static final String NAMESPACE = "urn:tf:dav";

	private static final String HIDDEN = "hidden";

	private static final String READABLE = "readable";

	private static final String WRITABLE = "writable";

	/**
	 * The properties of NAMESPACE, by local name. Slide reads the properties while the
	 * constructor runs, before field initializers, so the map is made on first use.
	 */
	private Map sourceProperties;

	public DavResource(HttpURL httpURL, int action, int depth) throws HttpException, IOException {
		super(httpURL, action, depth);
		if (httpURL instanceof SharedURL && ((SharedURL) httpURL).kept == null) {
			((SharedURL) httpURL).kept = this;
		}
	}

	/**
	 * After a change on the server, the resource that the file object keeps reads its properties.
	 */
	private void refreshKept() throws IOException {
		HttpURL url = getHttpURL();
		(url instanceof SharedURL ? ((SharedURL) url).kept : this).refresh();
	}

	protected void processProperty(Property property) {
		if (NAMESPACE.equals(property.getNamespaceURI())) {
			getSourceProperties().put(property.getLocalName(), property.getPropertyAsString());
		} else {
			super.processProperty(property);
		}
	}

	protected void refresh() throws HttpException, IOException {
		super.refresh();
	}

	/**
	 * Asks the server whether the resource exists.
	 */
	public boolean exists() {
		try {
			return headMethod();
		} catch (IOException e) {
			return false;
		}
	}

	public String getContentType() {
		return getGetContentType();
	}

	public void setName(String name) {
		setDisplayName(name);
	}

	public long getContentLength() {
		return getGetContentLength();
	}

	public void setContentLength(long length) {
		setGetContentLength(length);
	}

	protected void setResourceType(ResourceTypeProperty resourceType) {
		super.setResourceType(resourceType);
	}

	public long getLastModified() {
		return getGetLastModified();
	}

	public void setLastModified(long time) {
		setGetLastModified(time);
	}

	protected void setCreationDate(long date) {
		super.setCreationDate(date);
	}

	public boolean isHidden() {
		return getIsHidden() || isSet(HIDDEN, false);
	}

	public void setHidden(boolean hidden) {
		setIsHidden(hidden);
	}

	public String getEtag() {
		return getGetEtag();
	}

	public void setEtag(String etag) {
		setGetEtag(etag);
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	protected void setLockDiscovery(LockDiscoveryProperty lockDiscovery) {
		super.setLockDiscovery(lockDiscovery);
	}

	protected void setSupportedLock(String supportedLock) {
		super.setSupportedLock(supportedLock);
	}

	public Map getSourceProperties() {
		if (sourceProperties == null) {
			sourceProperties = new HashMap();
		}
		return sourceProperties;
	}

	/**
	 * Adds the properties to those already set.
	 */
	public void setSourceProperties(Map sourceProperties) {
		getSourceProperties().putAll(sourceProperties);
	}

	public boolean isReadable() {
		return isSet(READABLE, true);
	}

	public void setReadable(boolean readable) {
		getSourceProperties().put(READABLE, String.valueOf(readable));
	}

	public boolean isWritable() {
		return isSet(WRITABLE, true);
	}

	public void setWritable(boolean writable) {
		getSourceProperties().put(WRITABLE, String.valueOf(writable));
	}

	public boolean isModifiable() {
		return isWritable();
	}

	/**
	 * Sets whether the resource may be written. Once its writable flag is known, a change is
	 * written to the server.
	 */
	public void setModifiable(boolean modifiable) throws IOException {
		if (getSourceProperties().containsKey(WRITABLE) && modifiable != isWritable()) {
			String body = "<D:propertyupdate xmlns:D=\"DAV:\" xmlns:T=\"" + NAMESPACE + "\"><D:set><D:prop><T:" + WRITABLE
					+ ">" + modifiable + "</T:" + WRITABLE + "></D:prop></D:set></D:propertyupdate>";
			check(send(new DavMethod("PROPPATCH", body)));
		}
		setWritable(modifiable);
	}

	private boolean isSet(String name, boolean unset) {
		Object value = getSourceProperties().get(name);
		return value == null ? unset : Boolean.valueOf(((String) value).trim()).booleanValue();
	}

	public String[] listNames() throws IOException {
		DavResource[] children = listResources();
		String[] names = new String[children.length];
		for (int i = 0; i < children.length; i++) {
			names[i] = children[i].getName();
		}
		return names;
	}

	/**
	 * The members of the collection, with their properties, from one PROPFIND of depth 1.
	 */
	public DavResource[] listResources() throws IOException {
		List children = new ArrayList();
		String self = trimSlash(getHttpURL().getEscapedPath());
		Enumeration responses = propfindMethod(getHttpURL().getPath(), 1);
		while (responses.hasMoreElements()) {
			ResponseEntity response = (ResponseEntity) responses.nextElement();
			// A "+" is escaped, as HttpURL would decode it to a space.
			String href = URIUtil.getPath(response.getHref()).replace("+", "%2B");
			if (trimSlash(href).equals(self)) {
				continue;
			}
			HttpURL url = new SharedURL(getHttpURL().getRawURI());
			url.setEscapedPath(href);
			// The raw URI leaves out the user and password; the member is read with this one's.
			if (getHttpURL().getUser() != null) {
				url.setUserinfo(getHttpURL().getUser(), getHttpURL().getPassword());
			}
			DavResource child = createChild(url);
			child.setExistence(true);
			for (Enumeration properties = response.getProperties(); properties.hasMoreElements();) {
				child.processProperty((Property) properties.nextElement());
			}
			children.add(child);
		}
		return (DavResource[]) children.toArray(new DavResource[children.size()]);
	}

	/**
	 * A member found by listResources, whose properties are then filled in; subclasses make
	 * their own kind.
	 */
	protected DavResource createChild(HttpURL url) throws IOException {
		return new DavResource(url, NOACTION, 0);
	}

	private static String trimSlash(String path) {
		return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
	}

	public boolean putContent(String content) throws IOException {
		return putContent(content.getBytes("UTF-8"));
	}

	/**
	 * Writes the content, as the holder of the resource's lock when XFUtil keeps its token.
	 */
	public boolean putContent(byte[] content) throws IOException {
		DavMethod method = new DavMethod("PUT", null);
		method.setRequestEntity(new ByteArrayRequestEntity(content));
		String token = XFUtil.getLockToken((Kong) null, getHttpURL().getURI());
		if (token != null) {
			method.setRequestHeader("If", "(<" + token + ">)");
		}
		int status = send(method);
		if (status < 200 || status >= 300) {
			return false;
		}
		refreshKept();
		return true;
	}

	public boolean delete() throws IOException {
		return deleteMethod();
	}

	public boolean makeCollection() throws IOException {
		if (!mkcolMethod(getHttpURL().getPath())) {
			return false;
		}
		refreshKept();
		return true;
	}

	/**
	 * The resource keeps naming its old path, as a java.io.File does after renameTo.
	 * 
	 * @param destination the URL the resource moves to
	 */
	public boolean moveTo(String destination) throws IOException {
		return moveMethod(getHttpURL().getPath(), new HttpURL(destination).getPath());
	}

	/**
	 * Takes an exclusive write lock and keeps its token in XFUtil.
	 */
	public boolean lock() throws IOException {
		String owner = getHttpURL().getUser() != null ? getHttpURL().getUser() : System.getProperty("user.name");
		DavMethod method = new DavMethod("LOCK", "<D:lockinfo xmlns:D=\"DAV:\"><D:lockscope><D:exclusive/></D:lockscope>"
				+ "<D:locktype><D:write/></D:locktype><D:owner>" + owner + "</D:owner></D:lockinfo>");
		method.setRequestHeader("Depth", "0");
		method.setRequestHeader("Timeout", "Second-3600");
		int status = send(method);
		Header token = method.getResponseHeader("Lock-Token");
		if (status != HttpStatus.SC_OK || token == null) {
			return false;
		}
		XFUtil.putLockToken(getHttpURL().getURI(), token.getValue().replaceAll("[<>]", "").trim());
		refresh();
		return true;
	}

	/**
	 * Gives up the lock this application holds.
	 */
	public boolean unlock() throws IOException {
		String token = XFUtil.getLockToken((Kong) null, getHttpURL().getURI());
		if (token == null) {
			return false;
		}
		DavMethod method = new DavMethod("UNLOCK", null);
		method.setRequestHeader("Lock-Token", "<" + token + ">");
		int status = send(method);
		if (status < 200 || status >= 300) {
			return false;
		}
		XFUtil.removeLockToken(getHttpURL().getURI());
		refresh();
		return true;
	}

	/**
	 * Like unlock, but a refusal is thrown.
	 */
	public void release() throws IOException {
		if (!unlock()) {
			throw new DavStatusException(getStatusCode());
		}
	}

	/**
	 * The active locks, by any user, as last read from the server.
	 */
	public Lock[] getLocks() {
		LockDiscoveryProperty discovery = getLockDiscovery();
		Lock[] locks = discovery == null ? null : discovery.getActiveLocks();
		return locks == null ? new Lock[0] : locks;
	}

	private int send(DavMethod method) throws IOException {
		HttpClient client = retrieveSessionInstance();
		try {
			int status = client.executeMethod(method);
			setStatusCode(status);
			return status;
		} finally {
			method.releaseConnection();
		}
	}

	private void check(int status) throws IOException {
		if (status < 200 || status >= 300) {
			throw new DavStatusException(status);
		}
	}

	/**
	 * A URL that the copies of a resource share; it holds the first resource made on it.
	 */
	public static class SharedURL extends HttpURL {

		private DavResource kept;

		public SharedURL(String url) throws URIException {
			super(url);
		}

		public SharedURL(char[] escaped) throws URIException {
			super(escaped);
		}
	}

	/**
	 * A request with any method name, on this resource.
	 */
	private class DavMethod extends EntityEnclosingMethod {

		private final String name;

		DavMethod(String name, String xmlBody) throws IOException {
			super(getHttpURL().getEscapedPath());
			this.name = name;
			if (xmlBody != null) {
				setRequestEntity(new StringRequestEntity("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + xmlBody,
						"text/xml", "UTF-8"));
			}
		}

		public String getName() {
			return name;
		}
	}
}
