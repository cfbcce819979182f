package com.tf.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Holds an XFile's content stream open until it is closed.
 */
public class XFileAccessor implements Closeable {

	private final InputStream in;

	public XFileAccessor(XFile file) throws IOException {
		in = XFUtil.getInputStream(file);
	}

	public void close() throws IOException {
		in.close();
	}
}
