package com.tf.io.custom.provider.editorapi;

import com.tf.io.custom.FileObject;
import com.tf.io.custom.provider.dav.DavFileObject;

import java.io.IOException;

/**
 * A file of the editor's document tree, which its server shares over WebDAV.
 */
public class EditorapiFileObject extends DavFileObject {

	private static final long serialVersionUID = -1207469958071329861L;

	public EditorapiFileObject(String path) throws IOException {
		super(path);
	}

	public EditorapiFileObject(FileObject parent, String name) throws IOException {
		super(parent, name);
	}
}
