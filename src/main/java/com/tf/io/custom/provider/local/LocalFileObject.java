package com.tf.io.custom.provider.local;

import com.tf.io.XFUtil;
import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.FileObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file of the local file system; CustomFileSystem gives one for every path that no registered
 * file system claims.
 */
public class LocalFileObject extends CustomFileObject {

	private static final long serialVersionUID = -6010364458164532406L;

	public LocalFileObject(String path) {
		super(new File(path).getAbsolutePath());
	}

	/**
	 * @param parent the folder, or null when the name is a whole path
	 */
	public LocalFileObject(FileObject parent, String name) {
		this(parent == null ? name : new File(parent.getAbsolutePath(), name).getPath());
		this.parentObject = parent;
	}

	/**
	 * The path of the file on this machine.
	 */
	public String getLocalFilePath() {
		return getAbsolutePath();
	}

	public FileObject getParentObject() {
		if (parentObject == null && getParent() != null) {
			parentObject = new LocalFileObject(getParent());
		}
		return parentObject;
	}

	public InputStream getInputStream() throws IOException {
		return new FileInputStream(this);
	}

	public OutputStream getOutputStream() throws IOException {
		return new FileOutputStream(this);
	}

	public boolean moveTo(FileObject target) {
		return XFUtil.moveFile(this, (File) target);
	}
}
