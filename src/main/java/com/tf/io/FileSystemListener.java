package com.tf.io;

/**
 * Told by the file system when a path is locked or unlocked.
 */
public interface FileSystemListener {

	/**
	 * @param absPath the path that was handed to the lock call
	 * @param locked true after a lock, false after an unlock
	 */
	public void lockStateChanged(String absPath, boolean locked);
}
