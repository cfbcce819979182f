package com.tf.io;

import com.tf.com.IMain;
import com.tf.common.kong.Kong;

import java.io.IOException;
import java.util.List;

/**
 * The lock and listener calls that XFUtil hands on. The application is given as an IMain or, in
 * newer callers, as its Kong.
 */
public interface FileSystem {

	public void registerListener(FileSystemListener listener);

	public boolean unregisterListener(FileSystemListener listener);

	public List getListeners();

	public void lockPath(IMain main, String absPath) throws IOException;

	public void unlockPath(IMain main, String absPath) throws IOException;

	public boolean isPathLocked(IMain main, XFile xfile) throws IOException;

	/**
	 * @param exclusive if true the path itself is locked, otherwise its parent
	 */
	public void lockPath(IMain main, String absPath, boolean exclusive) throws IOException;

	public void lockPath(IMain main, String absPath, boolean checkout, boolean exclusive) throws IOException;

	public void lockPath(Kong kong, String absPath) throws IOException;

	public void unlockPath(Kong kong, String absPath) throws IOException;

	public boolean isPathLocked(Kong kong, XFile xfile) throws IOException;

	public void lockPath(Kong kong, String absPath, boolean exclusive) throws IOException;

	public void lockPath(Kong kong, String absPath, boolean checkout, boolean exclusive) throws IOException;
}
