package com.tf.smb.cph.smb;

import com.tf.io.custom.provider.dav.DavResource;

import java.io.IOException;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpURL;
import org.apache.webdav.lib.WebdavState;

/**
 * A file or folder of an SMB share, reached through the WebDAV gateway. All resources share one
 * HTTP state, so the session cookies that the gateway sets go with every later request. A listed
 * member carries the connection info that the gateway wants when the file is read.
 */
public class WebdavResource extends DavResource {
	private static final String COLTYPE = "coltype";
	private static final String INDEX = "smb_index";
	private static final String KEY = "smb_key";
	private static final String CONN_ID = "conn_id";

	private static final WebdavState state = new WebdavState();

	private HttpMethod lastMethod;

	public WebdavResource(HttpURL httpURL, int action, int depth) throws HttpException, IOException {
		super(httpURL, action, depth);
	}

	public HttpClient getSessionInstance(HttpURL httpURL, boolean reset) throws IOException {
		HttpClient client = super.getSessionInstance(httpURL, reset);
		if (httpURL.getUser() != null) {
			state.setCredentials(null, httpURL.getHost(), client.getState().getCredentials(null, httpURL.getHost()));
			state.setAuthenticationPreemptive(true);
		}
		client.setState(state);
		return client;
	}

	/**
	 * @return the cookies that the gateway has set
	 */
	public static Cookie[] getCookies() {
		return state.getCookies();
	}

	protected void generateTransactionHeader(HttpMethod method) {
		lastMethod = method;
		super.generateTransactionHeader(method);
	}

	/**
	 * @return the ';'-separated parts of the extraInfo header of the last answer, or null
	 */
	public String[] getExtraInfo() {
		Header header = lastMethod == null ? null : lastMethod.getResponseHeader("extraInfo");
		return header == null ? null : header.getValue().split(";");
	}

	protected DavResource createChild(HttpURL url) throws IOException {
		return new WebdavResource(url, NOACTION, 0);
	}

	public WebdavResource[] listResources() throws IOException {
		DavResource[] children = super.listResources();
		WebdavResource[] resources = new WebdavResource[children.length];
		System.arraycopy(children, 0, resources, 0, children.length);
		return resources;
	}

	public HttpURL getHttpUrl() {
		return getHttpURL();
	}

	public boolean isDirectory() {
		return isCollection();
	}

	public boolean canRead() {
		return isReadable();
	}

	public boolean canWrite() {
		return isWritable();
	}

	/**
	 * @return the folder type, or -1 when the gateway gave none
	 */
	public int getColType() {
		Object type = getSourceProperties().get(COLTYPE);
		return type == null ? -1 : Integer.parseInt(((String) type).trim());
	}

	/**
	 * @return the connection info that the gateway listed the resource with, or null
	 */
	public ConnectionInfo getConnectionInfo() {
		if (!getSourceProperties().containsKey(KEY)) {
			return null;
		}
		return new ConnectionInfo((String) getSourceProperties().get(INDEX), (String) getSourceProperties().get(KEY),
				(String) getSourceProperties().get(CONN_ID));
	}

	void setConnectionInfo(ConnectionInfo info) {
		getSourceProperties().put(INDEX, info.getIndex());
		getSourceProperties().put(KEY, info.getKey());
		getSourceProperties().put(CONN_ID, info.getConnId());
	}

	public void refreshProperties() throws IOException {
		refresh();
	}

	public boolean createFile(String content) throws IOException {
		return putContent(content);
	}

	public boolean deleteResource() throws IOException {
		return delete();
	}

	public boolean makeDirectory() throws IOException {
		return makeCollection();
	}

	/**
	 * @param destination
	 *            the URL the resource moves to
	 */
	public boolean rename(String destination) throws IOException {
		return moveTo(destination);
	}

	public void setReadOnly(boolean readOnly) throws IOException {
		setModifiable(!readOnly);
	}

	public boolean tryLock() throws IOException {
		return lock();
	}

	public void releaseLock() throws IOException {
		release();
	}

	public boolean tryUnlock() throws IOException {
		return unlock();
	}
}
