package com.tf.io.custom.cachehandler.impl.filebase;

import com.tf.io.custom.cachehandler.CustomFileCacheHandler;

import java.io.File;

/**
 * A cache kept in the folder tf-cache of the temporary folder.
 */
public class FileBaseCacheHandler implements CustomFileCacheHandler {

	public FileBaseCacheHandler() throws CacheHandlerInitException {
		File cacheDir = new File(System.getProperty("java.io.tmpdir"), "tf-cache");
		if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
			throw new CacheHandlerInitException("can't make the cache folder " + cacheDir);
		}
	}
}
