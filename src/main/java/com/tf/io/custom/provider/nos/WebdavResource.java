/*
 * Adapts the library's DavResource to the online storage. Each HTTP client it gets sends the URL's
 * password as a session cookie. Children of a listing are made as this type without requests of
 * their own. The storage's extra properties live as strings in the source properties map. Most
 * other methods only rename DavResource calls for NosFileObject's use.
 */
package com.tf.io.custom.provider.nos;

import com.tf.io.custom.provider.dav.DavResource;

import java.io.IOException;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpURL;
import org.apache.webdav.lib.Lock;
import org.apache.webdav.lib.properties.LockDiscoveryProperty;
import org.apache.webdav.lib.properties.ResourceTypeProperty;

/**
 * A resource of the online storage: a WebDAV resource whose requests carry the password as the
 * JSESSIONID cookie, with the storage's own properties (folder type, creator, modifier,
 * description, tags, editable).
 */
public class WebdavResource extends DavResource {
	/**
	 * Keys in the source properties map; their values are kept as strings.
	 */
	private static final String COLTYPE = "coltype";
	private static final String CREATOR = "creator";
	private static final String MODIFIER = "modifier";
	private static final String DESCRIPTION = "description";
	private static final String TAGS = "tags";
	private static final String EDITABLE = "editable";

	public WebdavResource(HttpURL httpURL, int action, int depth) throws HttpException, IOException {
		super(httpURL, action, depth);
	}

	/**
	 * Sets the cookie for the URL's host, with path "/", no expiry date and secure false. When the
	 * URL has no password, no cookie is added.
	 */
	public HttpClient getSessionInstance(HttpURL httpURL, boolean reset) throws IOException {
		HttpClient client = super.getSessionInstance(httpURL, reset);
		if (httpURL.getPassword() != null) {
			client.getState().addCookie(new Cookie(httpURL.getHost(), NosFileObject.SESSION_COOKIE_NAME, httpURL.getPassword(), "/", null, false));
		}
		return client;
	}

	/**
	 * NOACTION makes each child without a request to the storage.
	 */
	protected DavResource createChild(HttpURL url) throws IOException {
		return new WebdavResource(url, NOACTION, 0);
	}

	/**
	 * Copies the children into a typed array; arraycopy throws ArrayStoreException if any child is
	 * not a WebdavResource.
	 */
	public WebdavResource[] listResources() throws IOException {
		DavResource[] children = super.listResources();
		WebdavResource[] resources = new WebdavResource[children.length];
		System.arraycopy(children, 0, resources, 0, children.length);
		return resources;
	}

	protected void refresh() throws HttpException, IOException {
		super.refresh();
	}

	protected void setResourceType(ResourceTypeProperty resourceType) {
		super.setResourceType(resourceType);
	}

	protected void setCreationDate(long date) {
		super.setCreationDate(date);
	}

	public boolean existsOnServer() {
		return exists();
	}

	public boolean isFolder() {
		return isCollection();
	}

	public long getLength() {
		return getContentLength();
	}

	public void setLength(long length) {
		setContentLength(length);
	}

	public String getETag() {
		return getEtag();
	}

	public void setETag(String etag) {
		setEtag(etag);
	}

	public boolean canRead() {
		return isReadable();
	}

	public boolean canWrite() {
		return isWritable();
	}

	public boolean isEditable() {
		Object editable = getSourceProperties().get(EDITABLE);
		// A missing value counts as editable. Otherwise the text is trimmed and read as a boolean,
		// ignoring case: " TRUE " gives true, "yes" gives false.
		return editable == null || Boolean.valueOf(((String) editable).trim()).booleanValue();
	}

	/**
	 * Stores the flag as "true" or "false", so isEditable reads it back.
	 */
	public void setEditable(boolean editable) {
		getSourceProperties().put(EDITABLE, String.valueOf(editable));
	}

	/**
	 * @return the folder type, 0 to 4, or -1 when the storage gave none
	 */
	public int getColType() {
		// The value is trimmed before parsing: " 3" gives 3. A non-numeric value throws
		// NumberFormatException.
		Object type = getSourceProperties().get(COLTYPE);
		return type == null ? -1 : Integer.parseInt(((String) type).trim());
	}

	public void setColType(int colType) {
		getSourceProperties().put(COLTYPE, String.valueOf(colType));
	}

	public String getCreator() {
		return (String) getSourceProperties().get(CREATOR);
	}

	public void setCreator(String creator) {
		putProperty(CREATOR, creator);
	}

	public String getModifier() {
		return (String) getSourceProperties().get(MODIFIER);
	}

	public void setModifier(String modifier) {
		putProperty(MODIFIER, modifier);
	}

	public String getDescription() {
		return (String) getSourceProperties().get(DESCRIPTION);
	}

	public void setDescription(String description) {
		putProperty(DESCRIPTION, description);
	}

	public String getTags() {
		return (String) getSourceProperties().get(TAGS);
	}

	public void setTags(String tags) {
		putProperty(TAGS, tags);
	}

	/**
	 * A null value is skipped, so setting null keeps the old value instead of clearing it.
	 */
	private void putProperty(String name, String value) {
		if (value != null) {
			getSourceProperties().put(name, value);
		}
	}

	public boolean put(String content) throws IOException {
		return putContent(content);
	}

	public boolean deleteResource() throws IOException {
		return delete();
	}

	public boolean lockResource() throws IOException {
		return lock();
	}

	/**
	 * Both releaseLock and unlockResource send the same unlock.
	 */
	public boolean releaseLock() throws IOException {
		return unlock();
	}

	public boolean unlockResource() throws IOException {
		return unlock();
	}

	/**
	 * The active locks, as the storage tells them now.
	 */
	public Lock[] getLocks() {
		// Asks the storage for the lock discovery of this path. A missing property or a missing
		// lock list gives an empty array. An IOException falls back to the superclass's answer.
		try {
			LockDiscoveryProperty discovery = lockDiscoveryPropertyFindMethod(getHttpURL().getPath());
			Lock[] locks = discovery == null ? null : discovery.getActiveLocks();
			return locks == null ? new Lock[0] : locks;
		} catch (IOException e) {
			return super.getLocks();
		}
	}
}
