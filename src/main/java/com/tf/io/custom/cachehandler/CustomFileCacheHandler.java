package com.tf.io.custom.cachehandler;

/**
 * Keeps the content of remote files on this machine.
 */
public interface CustomFileCacheHandler {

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
