/*
 * Stands for the topmost root of the local file system that holds a path; the path constructor
 * climbs to that root, and the object reports no parent object.
 */
package com.tf.io.custom.provider.local;

import com.tf.io.custom.CustomRootFileObject;
import com.tf.io.custom.FileObject;

import java.io.File;

/**
 * The root of the local file system that holds a path.
 */
public class LocalRootFileObject extends LocalFileObject implements CustomRootFileObject {

	private static final long serialVersionUID = 4415874519497004071L;

	public LocalRootFileObject(String path) {
		super(getRoot(new File(path).getAbsoluteFile()));
	}

	public LocalRootFileObject(FileObject parent, String name) {
		super(parent, name);
	}

	/**
	 * Climbs getParentFile until it returns null, so an absolute /a/b ends at /.
	 */
	private static String getRoot(File file) {
		while (file.getParentFile() != null) {
			file = file.getParentFile();
		}
		return file.getPath();
	}

	public FileObject getParentObject() {
		return null;
	}

	public String getRootDisplayName() {
		return null;
	}
}
