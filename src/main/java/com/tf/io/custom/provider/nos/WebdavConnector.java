package com.tf.io.custom.provider.nos;

import com.tf.common.net.login.session.LoginSessionHelper;
import com.tf.common.util.Base64Codec;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.io.custom.provider.dav.DavResource;

import java.io.IOException;

import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.HttpURL;

/**
 * Opens resources of the online storage.
 */
public final class WebdavConnector {
	private WebdavConnector() {
	}

	/**
	 * Makes the resource of a URL with its properties read from the storage; one that does not
	 * exist yet is made without them. Without a user in the arguments or the URL, the account
	 * registered for the path is used, else the signed-in user with the session.
	 * 
	 * @throws HttpStatusException when the storage refuses to describe the resource
	 */
	public static WebdavResource connect(String uri, String user, String pass) throws HttpException, IOException {
		String location = Base64Codec.decode(uri);
		HttpURL url = new DavResource.SharedURL(location);
		// A "+" is escaped, as HttpURL would decode it to a space.
		url.setEscapedPath(url.getEscapedPath().replace("+", "%2B"));
		if (user == null && url.getUser() == null) {
			user = CustomFileSystemInfo.getUserName(location);
			pass = CustomFileSystemInfo.getPassword(location);
			LoginSessionHelper session = LoginSessionHelper.getInstance();
			if ((user == null || user.length() == 0) && session.isSignedIn()) {
				user = session.getPermission().getUserId();
				pass = session.getTicket();
			}
		}
		if (user != null && user.length() > 0) {
			url.setUser(user);
			url.setPassword(pass);
		}
		try {
			return new WebdavResource(url, WebdavResource.DEFAULT, 0);
		} catch (HttpException e) {
			if (e.getReasonCode() != HttpStatus.SC_NOT_FOUND) {
				throw new HttpStatusException(e.getReasonCode());
			}
			return new WebdavResource(url, WebdavResource.NOACTION, 0);
		}
	}

	/**
	 * Whether a download from the URL may ask for gzip: the storage sends it over http and https.
	 */
	public static boolean acceptsGzip(String url) {
		return url.startsWith("http://") || url.startsWith("https://");
	}
}
