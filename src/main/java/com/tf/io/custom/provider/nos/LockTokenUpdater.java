package com.tf.io.custom.provider.nos;

import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLog;
import com.tf.io.XFUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the lock tokens of the locked files of the online storage up to date: once a minute each
 * file's token is read again, and dropped when the storage no longer holds the lock.
 */
class LockTokenUpdater extends Thread {
	private static final long INTERVAL = 60 * 1000L;

	private final List<NosFileObject> files = new ArrayList<NosFileObject>();

	LockTokenUpdater() {
		super("LockTokenUpdater");
		setDaemon(true);
	}

	synchronized void add(NosFileObject file) {
		files.add(file);
	}

	synchronized void remove(NosFileObject file) {
		files.remove(file);
	}

	public void run() {
		while (true) {
			try {
				Thread.sleep(INTERVAL);
			} catch (InterruptedException e) {
				return;
			}
			NosFileObject[] locked;
			synchronized (this) {
				locked = files.toArray(new NosFileObject[files.size()]);
			}
			for (NosFileObject file : locked) {
				try {
					String token = file.getLockToken();
					if (token == null) {
						XFUtil.removeLockToken(file.getAbsolutePath());
						remove(file);
					} else {
						XFUtil.putLockToken(file.getAbsolutePath(), token);
					}
				} catch (RuntimeException e) {
					DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
				}
			}
		}
	}
}
