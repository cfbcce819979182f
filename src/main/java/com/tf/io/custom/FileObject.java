package com.tf.io.custom;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file of one of the file systems that CustomFileSystem resolves: a local file, or a resource
 * of a registered remote file system.
 */
public interface FileObject {

	public String getAbsolutePath();

	public String getPath();

	/**
	 * The parent file object, or null when none is known.
	 */
	public FileObject getParentObject();

	public boolean exists();

	public boolean isDirectory();

	public InputStream getInputStream() throws IOException;

	public OutputStream getOutputStream() throws IOException;
}
