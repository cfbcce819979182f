/*
 * Each getInputStream call gives a new stream over the held array from its start; once released,
 * new streams come back empty.
 */
package com.tf.io;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * A ZIP archive held in memory.
 */
public class ByteArrayZipSource implements ZipSource {

	private byte[] content;

	public ByteArrayZipSource(byte[] content) {
		this.content = content;
	}

	public InputStream getInputStream() {
		return new ByteArrayInputStream(content);
	}

	public void release() {
		content = new byte[0];
	}
}
