package com.tf.smb.cph.smb;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Keeps what is written to an SMB file and uploads it through the gateway when closed, if it is
 * no larger than the upload limit.
 */
public class RemoteOutputStream extends ByteArrayOutputStream {
	private final SmbFileObject file;

	public RemoteOutputStream(SmbFileObject file) {
		this.file = file;
	}

	/**
	 * @throws HttpStatusException when the gateway refuses the content
	 */
	public void close() throws IOException {
		if (size() > SmbFileObject.getMaxFileSize()) {
			throw new IOException("larger than " + SmbFileObject.getMaxFileSize() + " bytes: " + file.getPath());
		}
		WebdavResource resource = file.getRes();
		if (!resource.putContent(toByteArray())) {
			throw new HttpStatusException(resource.getStatusCode(), null);
		}
	}
}
