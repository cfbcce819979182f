package com.tf.io.custom.provider.nos;

import com.tf.io.custom.CustomRootFileObject;
import com.tf.io.custom.FileObject;

import java.io.File;
import java.io.IOException;

/**
 * The root folder of the online storage: it always exists, is a directory and has no parent.
 */
public class NosRootFileObject extends NosFileObject implements CustomRootFileObject {
	private static final long serialVersionUID = 1L;

	public NosRootFileObject(String uri) throws IOException {
		super(uri);
	}

	public NosRootFileObject(FileObject parent, String name) throws IOException {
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
