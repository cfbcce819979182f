package com.tf.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * The bytes of a ZIP archive, kept in a file or in memory until they are released.
 */
public interface ZipSource {

	public InputStream getInputStream() throws IOException;

	public void release();
}
