package com.tf.io.custom;

import com.tf.io.custom.cachehandler.CustomFileCacheHandler;

import java.io.File;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * The base of the file objects: a java.io.File whose calls a provider answers for its own file
 * system.
 */
public abstract class CustomFileObject extends File implements FileObject {

	private static final long serialVersionUID = -3127006425390170347L;

	/**
	 * The parent, when it is known.
	 */
	protected FileObject parentObject;

	public CustomFileObject(String pathname) {
		super(pathname);
	}

	public FileObject getParentObject() {
		return parentObject;
	}

	public void setParentFileObject(FileObject parentObject) {
		this.parentObject = parentObject;
	}

	/**
	 * The name given to a new folder made in this folder.
	 */
	public String getNewFolderString() {
		return UIManager.getString("FileChooser.other.newFolder");
	}

	/**
	 * Whether a file dialog may open this file as a folder.
	 */
	public boolean isTraversable() {
		return isDirectory();
	}

	public String getSeparator() {
		return File.separator;
	}

	/**
	 * Moves this file to the target, which must be of the same file system.
	 */
	public abstract boolean moveTo(FileObject target);

	/**
	 * Frees what the file object holds on its server.
	 */
	public void close() throws IOException {
	}

	/**
	 * The icon a file dialog shows for this file, or null for the usual one.
	 */
	public Icon getIcon() {
		return null;
	}

	/**
	 * The cache that keeps this file's remote content, or null when it is not cached.
	 */
	public CustomFileCacheHandler getCacheHandler() {
		return null;
	}
}
