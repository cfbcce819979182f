package com.tf.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The stream a remote file object hands out for writing. It passes the bytes to the provider's
 * upload sink and closes the sink once, so a second close does not send the content again.
 */
public class ResourceOutputStream extends FilterOutputStream {

	private boolean closed;

	public ResourceOutputStream(OutputStream sink) {
		super(sink);
	}

	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
	}

	public void close() throws IOException {
		if (!closed) {
			closed = true;
			super.close();
		}
	}
}
