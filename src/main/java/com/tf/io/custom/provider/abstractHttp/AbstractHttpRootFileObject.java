/*
 * Overrides only the answers a root must give, without asking the server through the peer; length,
 * listing, streams and the other calls still go to the peer.
 */
package com.tf.io.custom.provider.abstractHttp;

import com.tf.io.custom.CustomRootFileObject;
import com.tf.io.custom.FileObject;

import java.io.IOException;

/**
 * The root of an unregistered HTTP tree: an existing folder with no parent.
 */
public class AbstractHttpRootFileObject extends AbstractHttpFileObject implements CustomRootFileObject {

	private static final long serialVersionUID = 2202380853733394961L;

	public AbstractHttpRootFileObject(String path) throws IOException {
		super(path);
	}

	public AbstractHttpRootFileObject(FileObject parent, String name) throws IOException {
		super(parent, name);
	}

	public boolean exists() {
		return true;
	}

	public boolean isDirectory() {
		return true;
	}

	/**
	 * Both the path and object forms of the parent are null, so a walk up the tree stops here.
	 */
	public String getParent() {
		return null;
	}

	public FileObject getParentObject() {
		return null;
	}

	public String getRootDisplayName() {
		return null;
	}
}
