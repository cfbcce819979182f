package com.tf.io.custom.cachehandler;

import java.io.IOException;
import java.io.InputStream;

import com.tf.io.custom.FileObject;

/**
 * Keeps the content of remote files on this machine.
 */
public interface CustomFileCacheHandler {

	/**
	 * Keeps a copy of the content that is read from the file.
	 * 
	 * @param file the remote file
	 * @param in its content, which this closes
	 * @return the kept content, to be read in place of <code>in</code>
	 */
	InputStream keep(FileObject file, InputStream in) throws IOException;

	/**
	 * Thrown when a cache can't be set up.
	 */
	public static class CacheHandlerInitException extends Exception {

		private static final long serialVersionUID = -2911467372283932718L;

		public CacheHandlerInitException(String message) {
			super(message);
		}
	}
}
