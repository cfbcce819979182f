package com.tf.smb.cph.smb;

import com.tf.io.custom.CustomRootFileObject;
import com.tf.io.custom.FileObject;

import java.io.File;
import java.io.IOException;

/**
 * The root folder of an SMB share: it always exists, is a directory and has no parent.
 */
public class SmbRootFileObject extends SmbFileObject implements CustomRootFileObject {
	private static final long serialVersionUID = 1L;

	public SmbRootFileObject(String path) throws IOException {
		super(path);
	}

	public SmbRootFileObject(FileObject parent, String name) throws IOException {
		super(parent, name);
	}

	public String getRootDisplayName() {
		return null;
	}

	@Override
	public String getParent() {
		return null;
	}

	@Override
	public File getParentFile() {
		return null;
	}

	@Override
	public boolean isDirectory() {
		return true;
	}

	@Override
	public boolean exists() {
		return true;
	}
}
