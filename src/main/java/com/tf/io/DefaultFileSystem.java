package com.tf.io;

import com.tf.com.IMain;
import com.tf.common.kong.Kong;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The file system used unless XFUtil.setFileSystem names another. An exclusive lock takes the
 * path itself, a shared one its parent. A path whose file object supports locking is locked on
 * its server and its token kept in XFUtil's token table; every locked path is entered in XFUtil's
 * lock table under its normalized form.
 */
public class DefaultFileSystem implements FileSystem {

	private final List listeners = new CopyOnWriteArrayList();

	/**
	 * The file objects that hold the server locks, by normalized path.
	 */
	private final Map lockHolders = Collections.synchronizedMap(new HashMap());

	public void registerListener(FileSystemListener listener) {
		listeners.add(listener);
	}

	public boolean unregisterListener(FileSystemListener listener) {
		return listeners.remove(listener);
	}

	public List getListeners() {
		return listeners;
	}

	public void lockPath(IMain main, String absPath) throws IOException {
		lock(absPath, true);
	}

	public void unlockPath(IMain main, String absPath) throws IOException {
		unlock(absPath);
	}

	public boolean isPathLocked(IMain main, XFile xfile) throws IOException {
		return isLocked(xfile.getAbsolutePath());
	}

	public void lockPath(IMain main, String absPath, boolean exclusive) throws IOException {
		lock(absPath, exclusive);
	}

	public void lockPath(IMain main, String absPath, boolean checkout, boolean exclusive) throws IOException {
		lock(absPath, exclusive);
	}

	public void lockPath(Kong kong, String absPath) throws IOException {
		lock(absPath, true);
	}

	public void unlockPath(Kong kong, String absPath) throws IOException {
		unlock(absPath);
	}

	public boolean isPathLocked(Kong kong, XFile xfile) throws IOException {
		return isLocked(xfile.getAbsolutePath());
	}

	public void lockPath(Kong kong, String absPath, boolean exclusive) throws IOException {
		lock(absPath, exclusive);
	}

	public void lockPath(Kong kong, String absPath, boolean checkout, boolean exclusive) throws IOException {
		lock(absPath, exclusive);
	}

	private void lock(String absPath, boolean exclusive) throws IOException {
		String target = exclusive ? absPath : getParentPath(absPath);
		LockSupport lockSupport = XFUtil.getLockSupport(new XFile(target));
		if (lockSupport != null) {
			if (!lockSupport.lock()) {
				throw new IOException("can't lock " + target);
			}
			String token = lockSupport.getLockToken();
			if (token != null) {
				XFUtil.putLockToken(target, token);
			}
			lockHolders.put(XFUtil.normalizePath(target), lockSupport);
		}
		XFUtil.getLockTable().put(XFUtil.normalizePath(target), target);
		fireLockStateChanged(absPath, true);
	}

	/**
	 * Unlocks the path, or its parent when the path was locked shared.
	 */
	private void unlock(String absPath) throws IOException {
		String target = XFUtil.isPathLocked(absPath) ? absPath : getParentPath(absPath);
		String key = XFUtil.normalizePath(target);
		XFUtil.getLockTable().remove(key);
		LockSupport lockSupport = (LockSupport) lockHolders.remove(key);
		if (lockSupport != null) {
			lockSupport.release();
		}
		XFUtil.removeLockToken(target);
		fireLockStateChanged(absPath, false);
	}

	private boolean isLocked(String absPath) {
		return XFUtil.isPathLocked(absPath) || XFUtil.isPathLocked(getParentPath(absPath));
	}

	private void fireLockStateChanged(String absPath, boolean locked) {
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			((FileSystemListener) it.next()).lockStateChanged(absPath, locked);
		}
	}

	/**
	 * The path up to its last separator; a trailing separator is not counted.
	 */
	private static String getParentPath(String path) {
		String p = path;
		while (p.length() > 1 && (p.endsWith("/") || p.endsWith("\\"))) {
			p = p.substring(0, p.length() - 1);
		}
		int index = Math.max(p.lastIndexOf('/'), p.lastIndexOf('\\'));
		return index > 0 ? p.substring(0, index) : p;
	}
}
