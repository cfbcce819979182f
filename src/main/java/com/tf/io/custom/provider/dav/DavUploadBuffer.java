package com.tf.io.custom.provider.dav;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Keeps what is written to a WebDAV file and sends it to the server when it is closed.
 */
public class DavUploadBuffer extends ByteArrayOutputStream {

	private final DavFileObject file;

	public DavUploadBuffer(DavFileObject file) {
		this.file = file;
	}

	/**
	 * @throws DavStatusException when the server refuses the content
	 */
	public void close() throws IOException {
		DavResource resource = file.getRes();
		try {
			if (!resource.putContent(toByteArray())) {
				throw new DavStatusException(resource.getStatusCode());
			}
		} finally {
			resource.close();
		}
	}
}
