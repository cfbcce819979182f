package com.tf.smb.cph.smb;

import java.util.HashMap;
import java.util.Map;

/**
 * The connection info of the files listed so far, by their escaped URI, so that a file opened by
 * its path can be read too.
 */
public class ResourceCache {
	private static final ResourceCache instance = new ResourceCache();

	private final Map<String, ConnectionInfo> infos = new HashMap<String, ConnectionInfo>();

	private ResourceCache() {
	}

	public static ResourceCache getInstance() {
		return instance;
	}

	public synchronized void put(String escapedUri, ConnectionInfo info) {
		if (info != null) {
			infos.put(escapedUri, info);
		}
	}

	public synchronized ConnectionInfo get(String escapedUri) {
		return infos.get(escapedUri);
	}
}
