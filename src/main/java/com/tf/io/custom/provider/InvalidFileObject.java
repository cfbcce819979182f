package com.tf.io.custom.provider;

import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.FileObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The file object given for a name that no file can have. It does not exist, and it can be
 * neither read, written nor moved.
 */
public class InvalidFileObject extends CustomFileObject {

	private static final long serialVersionUID = -1758009385402861766L;

	private static final InvalidFileObject instance = new InvalidFileObject();

	private InvalidFileObject() {
		super("");
	}

	public static InvalidFileObject getInstance() {
		return instance;
	}

	public boolean exists() {
		return false;
	}

	public boolean isDirectory() {
		return false;
	}

	public InputStream getInputStream() throws IOException {
		throw new IOException("invalid file name");
	}

	public OutputStream getOutputStream() throws IOException {
		throw new IOException("invalid file name");
	}

	public boolean moveTo(FileObject target) {
		return false;
	}
}
