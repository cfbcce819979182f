/*
 * Wraps an HTTP URL in a file object whose file calls are handed to a peer picked once in the
 * constructor: a DavFileObject when one can be made for the path, otherwise an HttpFileObject. The
 * wrapper's own java.io.File state holds only the path it was given, so path, name and parent
 * answers come from the peer instead. The peer is final, so that choice stays for the object's
 * life.
 */
package com.tf.io.custom.provider.abstractHttp;

import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.CustomWrappingFileObject;
import com.tf.io.custom.FileObject;
import com.tf.io.custom.provider.dav.DavFileObject;
import com.tf.io.custom.provider.http.HttpFileObject;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The file object of an HTTP URL that no registered file system claims. Its peer is a WebDAV
 * file when the server speaks WebDAV for it, else a read-only HTTP file; every call goes to the
 * peer.
 */
public class AbstractHttpFileObject extends CustomFileObject implements CustomWrappingFileObject {

	private static final long serialVersionUID = -4305839010532296307L;

	protected final CustomFileObject peer;

	public AbstractHttpFileObject(String path) throws IOException {
		super(path);
		peer = open(path);
	}

	public AbstractHttpFileObject(FileObject parent, String name) throws IOException {
		this(parent.getAbsolutePath() + (parent.getAbsolutePath().endsWith("/") ? "" : "/") + name);
		// Set after the delegated constructor, which takes only the path; getParentObject is not
		// overridden here, so it returns this field.
		parentObject = parent;
	}

	private static CustomFileObject open(String path) throws IOException {
		try {
			return new DavFileObject(path);
		} catch (IOException e) {
			return new HttpFileObject(path);
		}
	}

	public FileObject getPeer() {
		return peer;
	}

	public boolean exists() {
		return peer.exists();
	}

	public boolean isDirectory() {
		return peer.isDirectory();
	}

	public boolean isFile() {
		return peer.isFile();
	}

	public boolean isTraversable() {
		return peer.isTraversable();
	}

	public boolean canRead() {
		return peer.canRead();
	}

	public boolean canWrite() {
		return peer.canWrite();
	}

	public long length() {
		return peer.length();
	}

	public long lastModified() {
		return peer.lastModified();
	}

	public String getName() {
		return peer.getName();
	}

	public String getParent() {
		return peer.getParent();
	}

	public String getPath() {
		return peer.getPath();
	}

	public String getAbsolutePath() {
		return peer.getAbsolutePath();
	}

	public String getSeparator() {
		return peer.getSeparator();
	}

	public String[] list() {
		return peer.list();
	}

	public File[] listFiles() {
		return peer.listFiles();
	}

	public File[] listFiles(FileFilter filter) {
		return peer.listFiles(filter);
	}

	public File[] listFiles(FilenameFilter filter) {
		return peer.listFiles(filter);
	}

	public boolean mkdir() {
		return peer.mkdir();
	}

	public boolean delete() {
		return peer.delete();
	}

	public boolean createNewFile() throws IOException {
		return peer.createNewFile();
	}

	public boolean renameTo(File dest) {
		// A wrapping destination is unwrapped so the peer receives a file of its own kind rather
		// than this wrapper; other files pass through as given.
		return peer.renameTo(dest instanceof CustomWrappingFileObject ? (File) ((CustomWrappingFileObject) dest).getPeer() : dest);
	}

	public boolean moveTo(FileObject target) {
		return peer.moveTo(target instanceof CustomWrappingFileObject ? ((CustomWrappingFileObject) target).getPeer() : target);
	}

	public InputStream getInputStream() throws IOException {
		return peer.getInputStream();
	}

	public OutputStream getOutputStream() throws IOException {
		return peer.getOutputStream();
	}

	public void close() throws IOException {
		peer.close();
	}
}
