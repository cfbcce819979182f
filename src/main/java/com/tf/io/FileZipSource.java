package com.tf.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A ZIP archive in a file. A source made from a stream copies it to a temporary file, which
 * release() deletes; a source made from a path leaves that file alone.
 */
public class FileZipSource implements ZipSource {

	private final String path;

	private final boolean temporary;

	public FileZipSource(String path) {
		this.path = path;
		this.temporary = false;
	}

	public FileZipSource(InputStream in) throws IOException {
		File tmp = File.createTempFile("TF_ZIP_SOURCE_", ".zip");
		tmp.deleteOnExit();
		OutputStream out = new FileOutputStream(tmp);
		try {
			XFUtil.copyStream(in, out);
		} catch (IOException e) {
			out.close();
			tmp.delete();
			throw e;
		}
		out.close();
		this.path = tmp.getAbsolutePath();
		this.temporary = true;
	}

	public String getPath() {
		return path;
	}

	public InputStream getInputStream() throws IOException {
		return new FileInputStream(path);
	}

	public void release() {
		if (temporary) {
			new File(path).delete();
		}
	}
}
