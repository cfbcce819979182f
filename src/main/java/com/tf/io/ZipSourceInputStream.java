package com.tf.io;

import java.io.FilterInputStream;
import java.io.IOException;

/**
 * Reads a ZipSource's bytes and remembers the source, so XFUtil.toZipSource can give it back.
 */
public class ZipSourceInputStream extends FilterInputStream {

	private final ZipSource zipSource;

	public ZipSourceInputStream(ZipSource zipSource) throws IOException {
		super(zipSource.getInputStream());
		this.zipSource = zipSource;
	}

	public ZipSource getZipSource() {
		return zipSource;
	}
}
