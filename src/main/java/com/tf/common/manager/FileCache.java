package com.tf.common.manager;

import java.util.Hashtable;

/**
 * The file infos of the files that are already installed, which take priority over the values
 * of the installation's property table.
 */
public class FileCache {

	private static final FileCache INSTANCE = new FileCache();

	private final Hashtable<String, FileInfo> infos = new Hashtable<String, FileInfo>();

	public static FileCache getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the info of the file, or null when the file is not installed
	 */
	public FileInfo getFileInfo(String fileName) {
		return infos.get(fileName);
	}
}
