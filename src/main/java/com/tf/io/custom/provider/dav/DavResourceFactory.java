package com.tf.io.custom.provider.dav;

import com.tf.common.util.Base64Codec;
import com.tf.io.custom.CustomFileSystemInfo;

import java.io.IOException;

import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpURL;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.webdav.lib.WebdavResource;

/**
 * Makes the DavResource of a path, with its properties read from the server. A resource that
 * does not exist yet is made without them. Without a user, the account registered for the path
 * is used.
 */
public final class DavResourceFactory {

	private DavResourceFactory() {
	}

	/**
	 * @param path the URL of the resource, plain or %-escaped
	 * @throws DavStatusException when the server refuses to describe the resource
	 */
	public static DavResource create(String path, String user, String pass) throws IOException {
		String location = Base64Codec.decode(path);
		HttpURL url = new DavResource.SharedURL(location);
		// A "+" is escaped, as HttpURL would decode it to a space.
		url.setEscapedPath(url.getEscapedPath().replace("+", "%2B"));
		if (user == null) {
			user = CustomFileSystemInfo.getUserName(location);
			pass = CustomFileSystemInfo.getPassword(location);
		}
		if (user != null && user.length() > 0) {
			url.setUser(user);
			url.setPassword(pass);
		}
		try {
			return new DavResource(url, WebdavResource.DEFAULT, 0);
		} catch (HttpException e) {
			if (e.getReasonCode() != HttpStatus.SC_NOT_FOUND) {
				throw new DavStatusException(e.getReasonCode());
			}
			return new DavResource(url, WebdavResource.NOACTION, 0);
		}
	}
}
