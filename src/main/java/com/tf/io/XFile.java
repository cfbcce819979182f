package com.tf.io;

import com.tf.io.custom.CustomFileSystem;
import com.tf.io.custom.FileObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file named by a local path or by the URL of a registered file system. Its calls go to the
 * file object that CustomFileSystem resolves for the path.
 */
public class XFile {

	private final String path;

	private final FileObject fileObject;

	/**
	 * @throws IllegalArgumentException if no file object can be made for the path
	 */
	public XFile(String path) {
		this.path = path;
		try {
			fileObject = CustomFileSystem.resolveFile2(path);
		} catch (IOException e) {
			throw new IllegalArgumentException(path, e);
		}
	}

	public FileObject getFileObject() {
		return fileObject;
	}

	public InputStream getInputStream() throws IOException {
		return fileObject.getInputStream();
	}

	public OutputStream getOutputStream() throws IOException {
		return fileObject.getOutputStream();
	}

	public String getPath() {
		return path;
	}

	public String getAbsolutePath() {
		return fileObject.getAbsolutePath();
	}

	public boolean exists() {
		return fileObject.exists();
	}

	public boolean canRead() {
		return ((File) fileObject).canRead();
	}

	public boolean canWrite() {
		return ((File) fileObject).canWrite();
	}

	public long length() {
		return ((File) fileObject).length();
	}

	public String toString() {
		return path;
	}
}
