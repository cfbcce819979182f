package com.tf.io.custom.provider.nos;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Keeps what is written to a file of the online storage and uploads it when closed, if it is no
 * larger than the storage takes.
 */
public class WebdavOutputStreamAdapter extends ByteArrayOutputStream {
	private final NosFileObject file;

	public WebdavOutputStreamAdapter(NosFileObject file) {
		this.file = file;
	}

	/**
	 * @throws HttpStatusException when the storage refuses the content
	 */
	public void close() throws IOException {
		if (size() > NosFileObject.getMaxFileSize()) {
			throw new IOException("larger than " + NosFileObject.getMaxFileSize() + " bytes: " + file.getPath());
		}
		WebdavResource resource = file.getRes();
		try {
			if (!resource.putContent(toByteArray())) {
				throw new HttpStatusException(resource.getStatusCode());
			}
		} finally {
			resource.close();
		}
	}
}
