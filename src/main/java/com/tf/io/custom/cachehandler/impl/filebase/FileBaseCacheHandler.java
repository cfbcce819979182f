package com.tf.io.custom.cachehandler.impl.filebase;

import com.tf.io.custom.FileObject;
import com.tf.io.custom.cachehandler.CustomFileCacheHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * A cache kept in the folder tf-cache of the temporary folder: one file for each remote file,
 * named by its encoded path.
 */
public class FileBaseCacheHandler implements CustomFileCacheHandler {

	private final File cacheDir;

	public FileBaseCacheHandler() throws CacheHandlerInitException {
		cacheDir = new File(System.getProperty("java.io.tmpdir"), "tf-cache");
		if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
			throw new CacheHandlerInitException("can't make the cache folder " + cacheDir);
		}
	}

	public InputStream keep(FileObject file, InputStream in) throws IOException {
		File copy = new File(cacheDir, URLEncoder.encode(file.getAbsolutePath(), "UTF-8"));
		try {
			Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} finally {
			in.close();
		}
		return new FileInputStream(copy);
	}
}
