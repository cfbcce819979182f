package com.tf.common.filesystem;

import com.tf.io.XFile;
import com.tf.io.custom.CustomFileSystem;
import com.tf.io.custom.CustomFileSystemInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The roots of the file systems the application can reach.
 */
public final class FileSystemRegistry {

	private static final FileSystemRegistry instance = new FileSystemRegistry();

	private FileSystemRegistry() {
	}

	public static FileSystemRegistry getInstance() {
		return instance;
	}

	/**
	 * The roots of the local file system and, unless localOnly, those of the registered file
	 * systems that the file dialog shows.
	 */
	public XFile[] listRoots(boolean localOnly) {
		List roots = new ArrayList();
		File[] localRoots = File.listRoots();
		for (int i = 0; i < localRoots.length; i++) {
			roots.add(new XFile(localRoots[i].getPath()));
		}
		if (!localOnly) {
			Map infos = CustomFileSystem.getCustomFileSystemInfos();
			synchronized (infos) {
				for (Iterator it = infos.values().iterator(); it.hasNext();) {
					CustomFileSystemInfo info = (CustomFileSystemInfo) it.next();
					if (info.isShowFileDialog()) {
						roots.add(new XFile(info.getUri() + info.getRootPath()));
					}
				}
			}
		}
		return (XFile[]) roots.toArray(new XFile[roots.size()]);
	}
}
