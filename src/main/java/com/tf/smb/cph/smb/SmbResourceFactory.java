package com.tf.smb.cph.smb;

import com.tf.common.util.Base64Codec;
import com.tf.io.custom.CustomFileSystemInfo;

import java.io.IOException;

import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.HttpURL;

/**
 * Makes the resources of SMB paths, with their properties read from the gateway.
 */
public final class SmbResourceFactory {
	private SmbResourceFactory() {
	}

	/**
	 * Makes the resource of a URL; one that does not exist yet is made without properties. Without
	 * a user in the arguments or the URL, the account registered for the path is used. A file
	 * listed before gets the connection info it was listed with.
	 * 
	 * @param authenticator
	 *            the host page's parameter, kept by the file objects made from this one
	 * @throws HttpStatusException when the gateway refuses to describe the resource
	 */
	public static WebdavResource create(String path, String user, String pass, ParameterReader authenticator) throws IOException {
		String location = Base64Codec.decode(path);
		HttpURL url = new HttpURL(location);
		// A "+" is escaped, as HttpURL would decode it to a space.
		url.setEscapedPath(url.getEscapedPath().replace("+", "%2B"));
		if (user == null && url.getUser() == null) {
			user = CustomFileSystemInfo.getUserName(location);
			pass = CustomFileSystemInfo.getPassword(location);
		}
		if (user != null && user.length() > 0) {
			url.setUser(user);
			url.setPassword(pass);
		}
		WebdavResource resource;
		try {
			resource = new WebdavResource(url, WebdavResource.DEFAULT, 0);
		} catch (HttpException e) {
			if (e.getReasonCode() != HttpStatus.SC_NOT_FOUND) {
				throw new HttpStatusException(e.getReasonCode(), null);
			}
			resource = new WebdavResource(url, WebdavResource.NOACTION, 0);
		}
		ConnectionInfo info = ResourceCache.getInstance().get(resource.getHttpUrl().getEscapedURI());
		if (resource.getConnectionInfo() == null && info != null) {
			resource.setConnectionInfo(info);
		}
		return resource;
	}
}
