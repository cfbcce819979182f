package com.tf.io;

import com.tf.com.IMain;
import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLog;
import com.tf.common.kong.Kong;
import com.tf.common.manager.FeatureFlags;
import com.tf.common.util.Base64Codec;
import com.tf.common.util.FeatureGate;
import com.tf.common.util.PlatformUtil;
import com.tf.io.custom.CustomFileSystem;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.io.custom.FileObject;
import com.tf.io.custom.provider.local.LocalFileObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipFile;

import sun.awt.AppContext;

/**
 * Manage Lock tokens and provide utility methods.
 */
public class XFUtil {

	private static FileSystem defaultFileSystem = new DefaultFileSystem();

	/**
	 * Every lock and listener call goes through this field, so setFileSystem redirects them all;
	 * resetFileSystem restores the default instance.
	 */
	private static FileSystem fileSystem = defaultFileSystem;

	/** The default buffer size (8K). */
	private static final int BUFFER_SIZE = 8 * 1024;

	/**
	 * Keys are normalizePath results. The map is synchronized, and put and remove additionally
	 * hold its monitor.
	 */
	private static Map lockTokens = Collections.synchronizedMap(new HashMap());

	/**
	 * Read in this class only through containsKey with normalized keys; the package reaches it
	 * through getLockTable.
	 */
	private static Map lockedPaths = Collections.synchronizedMap(new HashMap());

	public static FileSystem getDefaultFileSystem() {
		return defaultFileSystem;
	}

	public static FileSystem getFileSystem() {
		return fileSystem;
	}

	public static void setFileSystem(FileSystem fs) {
		fileSystem = fs;
	}

	/**
	 * Reset FileSystem to the default one.
	 */
	public static void resetFileSystem() {
		fileSystem = defaultFileSystem;
	}

	public static void registerListener(FileSystemListener listener) {
		getFileSystem().registerListener(listener);
	}

	public static boolean unregisterListener(FileSystemListener listener) {
		return getFileSystem().unregisterListener(listener);
	}

	public static List getListeners() {
		return getFileSystem().getListeners();
	}

	/**
	 * XFile#getInputStream() delegate method.
	 * 
	 * @param file
	 *            The file
	 * @return InputStream
	 */
	public static InputStream getInputStream(XFile file) throws IOException {
		return new XFileInputStream(file.getInputStream());
	}

	public static boolean moveFile(File src, File dst) {
		boolean moved = false;

		// A plain rename is tried first; the copy-and-delete below runs only when it fails.
		moved = src.renameTo(dst);

		if(src.isDirectory()) {
			return false;
		}

		if(moved == false) {
			boolean srcExists = false;
			boolean srcReadable = false;
			boolean dstWritable = true;
			boolean srcWritable = false;

			srcExists = src.exists();
			srcReadable = src.canRead();
			if (dst.exists()) {
				dstWritable = dst.canWrite();
			}
			srcWritable = src.canWrite();

			// Copies only when the source exists and is readable and writable, and an existing
			// destination is writable.
			if (srcExists == true && srcReadable == true && dstWritable == true && srcWritable == true) {
				BufferedInputStream bin = null;
				BufferedOutputStream bou = null;
				InputStream in = null;
				OutputStream out = null;
				try {

					// Create streams
					if(src instanceof FileObject) {
						in = ((FileObject)src).getInputStream();
					} else {
						in = new FileInputStream(src);
					}
					bin = new BufferedInputStream(in);
					
					if(dst instanceof FileObject) {
						out = ((FileObject)dst).getOutputStream();
					} else {
						out = new FileOutputStream(dst);
					}
					bou = new BufferedOutputStream(out);

					byte[] buffer = new byte[1024* 32];
					int len = -1;
					while ((len = bin.read(buffer)) > 0) {
						bou.write(buffer, 0, len);
					}

					// Close streams
					if (bin != null) {
						bin.close();
					}
					if (bou != null) {
						bou.close();
					}

					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
					// Nulled after closing so the finally block does not close them a second time.
					bin = null;
					bou = null;
					in = null;
					out = null;

					// If the source cannot be deleted, the copy is deleted and also marked for
					// deletion at exit, and the move reports false.
					File srcFile = new File(src.getAbsolutePath());
					File dstFile = new File(dst.getAbsolutePath());

					if (srcFile.delete() == false) {
						if (dstFile.delete() == false) {
						}
						dstFile.deleteOnExit();
						moved = false;
					} else {
						moved = true;
					}


				} catch (Exception e) {
					// Any copy failure is logged and reported as false, not thrown.
					DebugLog.log(DebugCategory.COMMON, e.getMessage(), e);
					moved = false;
				} finally {
					try {
						if (bin != null) {
							bin.close();
						}
						if (bou != null) {
							bou.close();
						}
						if (in != null) {
							in.close();
						}
						if (out != null) {
							out.close();
						}

					} catch (IOException e) {
						DebugLog.log(DebugCategory.COMMON, e.getMessage(), e);
					}
				}
			}
		}
		return moved;
	}

	/**
	 * Open a ZipFile.
	 * @param file a xfile instance.
	 * @return a ZipFile instance.
	 */
	public static ZipFile openZipFile(XFile file) throws IOException {
		ZipFile zipFile = null;
		FileObject fileObject = file.getFileObject();
		if (fileObject instanceof LocalFileObject) {
			LocalFileObject localFileObject = (LocalFileObject) fileObject;
			String path = localFileObject.getLocalFilePath();
			File nativeFile = new File(path);
			zipFile = new ZipFile(nativeFile);
		} else {
			ZipSource zipSource = createZipSource(file);
			zipFile = XFUtil.openZipFile(zipSource);
			// The ZipSource is released as soon as the ZipFile is open.
			zipSource.release();
		}
		return zipFile;
	}

	/**
	 * Open ZipFile from ZipSource.
	 */
	public static ZipFile openZipFile(ZipSource zipSource) throws IOException {
		ZipFile zipFile = null;
		if (zipSource instanceof FileZipSource) {
			String path = ((FileZipSource) zipSource).getPath();
			zipFile = new ZipFile(path);
		} else {
			// ZipFile reads from a file, so non-file sources are spooled to a temp file that is
			// deleted when the JVM exits.
			File tmpZipFile = File.createTempFile("TF_OPEN_XML_", "_TEMP_ZIP");
			tmpZipFile.deleteOnExit();

			FileOutputStream tout = new FileOutputStream(tmpZipFile);
			BufferedOutputStream bout = new BufferedOutputStream(tout);
			ZipSourceInputStream zin = new ZipSourceInputStream(zipSource);
			BufferedInputStream bin = new BufferedInputStream(zin);

			// write zip stream into temp zip file
			copyStream(bin, bout);
			bin.close();
			zin.close();
			bout.close();
			tout.close();
			zipFile = new ZipFile(tmpZipFile);
		}
		return zipFile;
	}

	/**
	 * Open a ZipStream from a byte array.
	 * 
	 * @param bs
	 *            The data to be unzipped.
	 * 
	 * @return the zip stream object.
	 * @deprecated use the openZipFile(zipSource)
	 */
	@Deprecated
	public static ZipFile openZipFromBytes(byte[] bs) throws IOException {
		File tmpZipFile = File.createTempFile("TF_OPEN_XML_", "_TEMP_ZIP");
		tmpZipFile.deleteOnExit();

		FileOutputStream out = new FileOutputStream(tmpZipFile);

		int DIVIDED_SIZE = 64 * 1024;
		// Written in 64K slices, the rest in a final write; an empty array leads to one
		// zero-length write.
		int unit = bs.length / DIVIDED_SIZE;
		int remain = bs.length % DIVIDED_SIZE;

		for (int i = 0; i < unit; i++) {
			out.write(bs, i * DIVIDED_SIZE, DIVIDED_SIZE);
		}
		out.write(bs, unit * DIVIDED_SIZE, remain);
		out.close();

		return new ZipFile(tmpZipFile);
	}

	/**
	 * get XFileAccessor instance. Please close the instance whenever you finish
	 * using it.
	 * 
	 * @param file
	 *            The target file.
	 */
	public static XFileAccessor newXFileAccessor(XFile file) throws IOException {
		return new XFileAccessor(file);
	}

	/**
	 * XFile#getOutputStream() delegate method.
	 * 
	 * @param file
	 *            The file
	 * @return OutputStream
	 */
	public static OutputStream getOutputStream(XFile file) throws IOException {
		return file.getOutputStream();
	}

	/**
	 * Overwrites any token stored for the same normalized path.
	 */
	public static void putLockToken(String absPath, String token) {
		absPath = normalizePath(absPath);
		synchronized (lockTokens) {
			lockTokens.put(absPath, token);
		}
	}

	public static void removeLockToken(String absPath) {
		absPath = normalizePath(absPath);
		synchronized (lockTokens) {
			lockTokens.remove(absPath);
		}
	}

	/**
	 * Lockable means the file object implements LockSupport.
	 */
	public static boolean isLockable(XFile f) {
		boolean lockable = false;
		FileObject fo = f.getFileObject();
		if (fo instanceof LockSupport) {
			lockable = true;
		}
		return lockable;
	}

	/**
	 * Null when the file is not lockable.
	 */
	public static LockSupport getLockSupport(XFile f) {
		LockSupport lockSupport = null;
		if (isLockable(f) == true) {
			lockSupport = (LockSupport) f.getFileObject();
		}
		return lockSupport;
	}

	/**
	 * Lock the current path, SIMPLE - getParent(path) EXCLUSIVE - path
	 * 
	 * @Deprecated. Use lockPath(kong, absPath)
	 */
	@Deprecated
	public static void lockPath(IMain main, String absPath) throws IOException {
		fileSystem.lockPath(main, absPath);
	}

	/** @Deprecated. Use unlockPath(kong, absPath) */
	@Deprecated
	public static void unlockPath(IMain main, String absPath) throws IOException {
		fileSystem.unlockPath(main, absPath);
	}

	/** @Deprecated. Use isPathLocked(kong, absPath) */
	@Deprecated
	public static boolean isPathLocked(IMain main, XFile xfile) throws IOException {
		return fileSystem.isPathLocked(main, xfile);
	}

	/**
	 * Unlock the file.
	 * @param main
	 *            Application main object.
	 * @param f
	 *            The file to unlock.
	 * @exception IOException
	 *                IO Exception.
	 * @deprecated. Use unlockFile(kong, f)
	 */
	@Deprecated
	public static void unlockFile(IMain main, XFile f) throws IOException {
		if (f.getFileObject() instanceof LockSupport) {
			unlockPath(main, f.getAbsolutePath());
		}
	}

	/**
	 * LockFile
	 * 
	 * @deprecated. Use lockFile(kong, f, checkOut)
	 */
	@Deprecated
	public static void lockFile(IMain main, XFile f, boolean checkOut) throws IOException {
		if (f.getFileObject() instanceof LockSupport) {
			lockPath(main, f.getAbsolutePath(), checkOut);
		}
	}

	/**
	 * @param main
	 *            Application main object.
	 * @param f
	 *            The file to lock.
	 * @param checkOut
	 *            Check-out file if true.
	 * @param exclusive
	 *            if true, lock a particular file only.
	 * @deprecated. Use lockFile(kong, f, checkOut, exclusive)
	 */
	@Deprecated
	public static void lockFile(IMain main, XFile f, boolean checkOut, boolean exclusive)
		throws IOException
	{
		if (f.getFileObject() instanceof LockSupport) {
			lockPath(main, f.getAbsolutePath(), checkOut, exclusive);
		}
	}

	/**
	 * LockPathShared = SIMPLE
	 * 
	 * @Deprecated. Use lockPathShared(kong, absPath)
	 */
	@Deprecated
	public static void lockPathShared(IMain main, String absPath) throws IOException {
		fileSystem.lockPath(main, absPath, false);
	}

	/**
	 * LockPath = EXCLUSIVE
	 * 
	 * @Deprecated. Use lockPath(kong, absPath, checkOut)
	 */
	@Deprecated
	public static void lockPath(IMain main, String absPath, boolean checkOut) throws IOException {
		fileSystem.lockPath(main, absPath, checkOut, false);
	}

	/**
	 * Lock the current path.
	 * 
	 * @param exclusive
	 *            If true, the current path is locked (EXCLUSIVE), otherwise
	 *            lock the parent path.
	 * @Deprecated. Use lockPath(kong, absPath, checkOut, exclusive)
	 */
	@Deprecated
	public static void lockPath(IMain main, String absPath, boolean checkout, boolean exclusive)
		throws IOException
	{
		fileSystem.lockPath(main, absPath, checkout, exclusive);
	}
	
	public static void lockPath(Kong kong, String absPath) throws IOException {
		fileSystem.lockPath(kong, absPath);
	}
	
	public static void unlockPath(Kong kong, String absPath) throws IOException {
		fileSystem.unlockPath(kong, absPath);
	}

	public static boolean isPathLocked(Kong kong, XFile xfile) throws IOException {
		return fileSystem.isPathLocked(kong, xfile);
	}

	@Deprecated
	public static void unlockFile(Kong kong, XFile f) throws IOException {
		if (f.getFileObject() instanceof LockSupport) {
			unlockPath(kong, f.getAbsolutePath());
		}
	}

	@Deprecated
	public static void lockFile(Kong kong, XFile f, boolean checkOut) throws IOException {
		if (f.getFileObject() instanceof LockSupport) {
			lockPath(kong, f.getAbsolutePath(), checkOut);
		}
	}

	@Deprecated
	public static void lockFile(Kong kong, XFile f, boolean checkOut, boolean exclusive) throws IOException {
		// Does nothing when the file object does not implement LockSupport.
		if (f.getFileObject() instanceof LockSupport) {
			lockPath(kong, f.getAbsolutePath(), checkOut, exclusive);
		}
	}

	/**
	 * LockPathShared = SIMPLE
	 */
	public static void lockPathShared(Kong kong, String absPath) throws IOException {
		fileSystem.lockPath(kong, absPath, false);
	}

	/**
	 * LockPath = EXCLUSIVE
	 */
	public static void lockPath(Kong kong, String absPath, boolean checkOut) throws IOException {
		fileSystem.lockPath(kong, absPath, checkOut, false);
	}

	/**
	 * Lock the current path.
	 * 
	 * @param exclusive
	 *            If true, the current path is locked (EXCLUSIVE), otherwise
	 *            lock the parent path.
	 */
	public static void lockPath(Kong kong, String absPath, boolean checkout, boolean exclusive) throws IOException {
		fileSystem.lockPath(kong, absPath, checkout, exclusive);
	}
	
	public static final String toLocalPath(String path) {
		if (Base64Codec.isEncoded(path) == true) {
			path = Base64Codec.decode(path);
		} else {
			String prefix = "file:";
			if (path.startsWith(prefix) == true) {
				String localPath = "";
				int pathLen = path.length();
				for (int i = prefix.length(); i < pathLen; i++) {
					if (path.charAt(i) != '/') {
						// Where the root is "/", the slash before the name is kept.
						localPath = path.substring(i > prefix.length() && File.separatorChar == '/' ? i - 1 : i);
						break;
					}
				}
				// An empty localPath means no character other than "/" was found in the scanned
				// range, and the path is returned unchanged.
				if (!"".equals(localPath)) {
					File f = new File(localPath);
					path = f.getAbsolutePath();
				}
			}
		}
		return path;
	}

	/**
	 * Get available bytes in the inputstream.
	 * 
	 * @param file
	 *            The target file.
	 * @return The available bytes in the inputstream.
	 */
	public static final int getAvailableBytes(XFile file) throws IOException {
		InputStream in = file.getInputStream();
		int availLen = 0;
		if (in != null) {
			// available() is the count readable without blocking, which need not be the file
			// length.
			availLen = in.available();
		}
		if (in != null) {
			in.close();
		}
		return availLen;
	}

	@Deprecated
	public static byte[] readFileBytes(XFile file) throws IOException {
		InputStream in = null;
		long length = file.length();
		byte[] bytes = null;
		try {
			in = getInputStream(file);
			// The file length sizes the buffer only when it is positive and fits an int. A length
			// of 0 reads the stream to its end instead.
			if (0 < length && length < Integer.MAX_VALUE) {
				bytes = readBytes(in, length);
			} else {
				bytes = readAllBytes(in);
			}
		} finally {
			if (in != null) {
				in.close();
			}
		}
		return bytes;
	}

	/**
	 * Create ZipSource from a file object.
	 * 
	 * @param file
	 *            the underlying file object.
	 * @return ZipSource instance.
	 */
	public static ZipSource createZipSource(XFile file) throws IOException {
		ZipSource zipSource = null;
		FileObject fileObject = file.getFileObject();
		if (fileObject instanceof LocalFileObject) {
			LocalFileObject localFileObject = (LocalFileObject) fileObject;
			String path = null;
			try {
				path = localFileObject.getLocalFilePath();
				zipSource = new FileZipSource(path);
			} catch (Exception e) {
				byte[] content = readFileBytes(file);
				zipSource = new ByteArrayZipSource(content);
			}
		} else {
			InputStream in = null;
			try {
				in = getInputStream(file);
				// The finally block closes in even on this return, after FileZipSource has been
				// built from it.
				return new FileZipSource(in);
			} catch (IOException e) {
				e.printStackTrace();
				byte[] content = readFileBytes(file);
				zipSource = new ByteArrayZipSource(content);
			} finally {
				if (in != null) {
					in.close();
				}
			}

		}
		return zipSource;
	}

	public static ZipSource toZipSource(InputStream in) throws IOException {
		ZipSource zipSource = null;
		// A stream opened on a ZipSource gives back that same source instead of a copy.
		if (in instanceof ZipSourceInputStream) {
			return ((ZipSourceInputStream) in).getZipSource();
		}
		try {
			zipSource = new FileZipSource(in);
		} catch (IOException e) {
			byte[] content = readAllBytes(in);
			zipSource = new ByteArrayZipSource(content);
		}
		return zipSource;
	}

	/**
	 * read the input-stream. this method is not recommended. because this
	 * method consumes a lot of heap memory.
	 * 
	 * @deprecated
	 */
	@Deprecated
	public static byte[] readAllBytes(InputStream in) throws IOException {
		byte[] buffer = new byte[BUFFER_SIZE];
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		int len = 0;
		try {
			while ((len = in.read(buffer)) != -1) {
				bout.write(buffer, 0, len);
			}
		} finally {
			if (bout != null) {
				bout.close();
			}
		}
		return bout.toByteArray();
	}

	/**
	 * read bytes from the input-stream.
	 */
	public static byte[] readBytes(InputStream in, long length) throws IOException {
		byte[] buffer = new byte[BUFFER_SIZE];
		byte[] data = new byte[(int) length];
		int count = -1;
		int destpos = 0;

		// read the stream into data
		while ((count = in.read(buffer)) != -1) {
			// in must yield at most length bytes, or arraycopy throws IndexOutOfBoundsException.
			// If it yields fewer, the tail of the array stays zero.
			System.arraycopy(buffer, 0, data, destpos, count);
			destpos += count;
		}
		return data;
	}

	/**
	 * It writes the given bytes into the given file.
	 */
	public static void writeBytes(XFile file, byte[] bytes) throws IOException {
		OutputStream out = getOutputStream(file);
		out.write(bytes);
		out.close();
	}

	/**
	 * lockSupport must also be a FileObject, or the cast throws ClassCastException. Checks
	 * lockedPaths, not lockTokens.
	 */
	public static final boolean isTokenRegistered(LockSupport lockSupport) {
		String path = normalizePath(((FileObject) lockSupport).getAbsolutePath());
		return lockedPaths.containsKey(path);
	}

	public static final boolean isPathLocked(String path) {
		path = normalizePath(path);
		return lockedPaths.containsKey(path);
	}

	/**
	 * @deprecated Use getLockToken(kong, absPath)
	 */
	@Deprecated
	public static final String getLockToken(IMain main, String absPath) {
		String token = null;
		absPath = normalizePath(absPath);
		token = (String) lockTokens.get(absPath);
		return token;
	}

	public static final String getLockToken(Kong kong, String absPath) {
		String token = null;
		// Null when no token is stored for the normalized path.
		absPath = normalizePath(absPath);
		token = (String) lockTokens.get(absPath);
		return token;
	}

	/**
	 * Produces the key for lockTokens and lockedPaths, so every lookup must pass through it.
	 * Base64-encoded paths keep only the part from the fourth "/"-separated piece on, prefixed by
	 * "/". Other relative paths get the platform separator. Webdav paths replace their second
	 * segment by the text after its last ";", e.g. "/webdav/a;b/c" becomes "/webdav/b/c", and are
	 * always lowercased.
	 */
	public static String normalizePath(String path) {
		if (Base64Codec.isEncoded(path) == true) {
			String[] pieces = path.split("/");
			if (pieces.length > 3) {
				path = path.substring(path.indexOf(pieces[3]));
				path = "/" + path;
			}
		} else if (!path.startsWith("/")) {
			path = path.replace("/", new String(new char[] { File.separatorChar }));
		}

		try {
			// Runs after the separator replacement. URLDecoder also turns "+" into a space, so
			// "a+b" and "a b" give the same key.
			path = URLDecoder.decode(path, "UTF-8");
		} catch (UnsupportedEncodingException pe) {
			DebugLog.log(DebugCategory.COMMON, pe.getMessage(), pe);
		} catch (Exception pe) {
			DebugLog.log(DebugCategory.COMMON, pe.getMessage(), pe);
		}

		if (path.startsWith("/webdav/") == true) {
			String[] segments = path.split("/");
			String secondSegment = "";

			if ((path.endsWith("/") == true && segments.length > 3) || (path.endsWith("/") == false && segments.length > 2)) {
				String segment = segments[2];
				int index = segment.lastIndexOf(";");
				if (index > -1) {
					secondSegment = segment.substring(index + 1, segment.length());
				} else {
					secondSegment = segment;
				}
			}
			String rebuilt = "";
			for (int i = 1; i < segments.length; i++) {
				String segment = segments[i];
				if (i == 2) {
					rebuilt += "/" + secondSegment;
				} else {
					rebuilt += "/" + segment;
				}
			}

			path = rebuilt;
			path = path.toLowerCase();
		} else {
			// Lowercasing on case-insensitive platforms makes paths that differ only in case share
			// one lock entry.
			if (PlatformUtil.isCaseInsensitive() == true) {
				path = path.toLowerCase();
			}
		}
		return path;
	}

	/**
	 * Encode the url path within the protocol scope
	 */
	public static final String encodeUrlPath(String urlPath) throws UnsupportedEncodingException {
		String prefixPath = "";
		String query = "";
		if (urlPath.startsWith("http://") == true || urlPath.startsWith("https://") == true) {
			urlPath = Base64Codec.decode(urlPath);
			try {
				URL url = new URL(urlPath);
				prefixPath = url.getProtocol() + "://" + url.getHost();
				// getPort() is -1 when the URL names no port; port 80 is also left out of the
				// prefix.
				prefixPath += ((url.getPort() > 0 && url.getPort() != 80) ? (":" + url.getPort()) : "");
				urlPath = url.getPath();
				if (url.getQuery() != null) {
					query = url.getQuery();
				}
				if (urlPath.startsWith("/") == false) {
					prefixPath += "/";
				}
			} catch (MalformedURLException e) {
				DebugLog.log(DebugCategory.COMMON, e.getMessage(), e);
			}
		}

		// StringTokenizer drops empty tokens, so leading, trailing and doubled slashes vanish;
		// e.g. "/a//b/" tokenizes to "a" and "b". The leading and trailing slash are restored
		// below, the doubled one is not.
		StringTokenizer stringTokenizer = new StringTokenizer(urlPath, "/");
		StringBuffer buffer = new StringBuffer();
		if (urlPath.startsWith("/") == true) {
			buffer.append("/");
		}

		while (stringTokenizer.hasMoreTokens() == true) {
			String segment = stringTokenizer.nextToken();
			// Segments already containing "%" are taken as encoded and copied as they are, so
			// "a%20b" does not become "a%2520b".
			if (segment.indexOf("%") < 0) {
				buffer.append(URLEncoder.encode(segment, "UTF-8"));
			} else {
				buffer.append(segment);
			}

			if (stringTokenizer.hasMoreTokens() == true) {
				buffer.append("/");
			}
		}
		String result = buffer.toString();

		if (urlPath.endsWith("/") == true && result.endsWith("/") == false) {
			result += "/";
		}

		// URLEncoder writes a space as "+", so "a b" becomes "a+b" above and then "a%20b" here;
		// a literal "+", written as "%2B", is turned back only after that.
		result = result.replaceAll("\\+", "%20");
		result = result.replaceAll("%2B", "\\+");

		if (query != null && query.equals("") == false) {
			result += "?" + query;
		}

		result = prefixPath + result;
		return result;
	}

	/**
	 * Copy data from the InputStream to the OutputStream.
	 * 
	 * @param in
	 *            The InputStream.
	 * @param out
	 *            The OutputStream.
	 */
	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		// Copies until end of stream without flushing or closing either stream; the caller owns
		// both.
		byte[] bytes = new byte[BUFFER_SIZE];
		int len;
		while ((len = in.read(bytes)) >= 0) {
			out.write(bytes, 0, len);
		}
	}

	/**
	 * One single-thread executor per AppContext, made on first use and kept under KEY_EXE_SERVICE,
	 * so tasks submitted through it run one at a time.
	 */
	public static ExecutorService getExecutorService() {
		String KEY_EXE_SERVICE = "tf.executer.service";
		AppContext appContext = AppContext.getAppContext();

		Object executor = appContext.get(KEY_EXE_SERVICE);
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
			appContext.put(KEY_EXE_SERVICE, executor);
		}

		return (ExecutorService) executor;
	}

	public static final void closeAll(Closeable[] closeables) {
		if (closeables == null) {
			return;
		}
		// Null entries are skipped and close failures ignored, so one failing close does not stop
		// the rest. A null array does nothing.
		for (Closeable closable : closeables) {
			if (closable != null) {
				try {
					closable.close();
				} catch (Exception ignore) {
				}
			}
		}
	}

	/**
	 * Get property of the printed flag.
	 * @param path
	 * 			the path
	 * @return
	 * 			boolean
	 */
	public static boolean isPrintable(String path) {
		// Non-TFS paths and any reflection failure give true.
		if (path != null && isTfsPath(path)) {
			FileObject fo = new XFile(path).getFileObject();
			// Matched by simple class name and invoked reflectively. getDeclaredMethod finds only
			// methods declared on that class itself, not inherited ones.
			if (fo.getClass().getSimpleName().equals("TfsFileObject")) {
				try {
					Method method =	fo.getClass().getDeclaredMethod("isPrintable");
					method.setAccessible(true);
					return (Boolean) method.invoke(fo);
				} catch (Exception e) {
					DebugLog.log(DebugCategory.COMMON, e.getMessage(), e);
				}
			}
		}
		return true;
	}
	
	/**
	 * Mark the file as printed.
	 * @param path
	 * 			the path
	 */
	public static void markPrinted(String path) {
		// Does nothing for non-TFS paths; reflection failures are only logged.
		if (path != null && isTfsPath(path)) {
			FileObject fo = new XFile(path).getFileObject();
			if (fo.getClass().getSimpleName().equals("TfsFileObject")) {
				try {
					Method method =	fo.getClass().getDeclaredMethod("printed");
					method.setAccessible(true);
					method.invoke(fo);
				} catch (Exception e) {
					DebugLog.log(DebugCategory.COMMON, e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * Check the filesystem to see if the auto-saved file exists.
	 * @param parentPath
	 * 			the parent path
	 * @return
	 * 			Check result the auto-saved file.
	 */
	public static boolean hasAutoSavedFile(String parentPath) {
		// Unlike listAutoSavedFiles, this throws IllegalStateException when the object is not a
		// TfsFileObject or the call fails.
		FileObject fo = toTfsFile(parentPath).getFileObject();
		if (fo.getClass().getSimpleName().equals("TfsFileObject")) {
			try {
				Method method =	fo.getClass().getDeclaredMethod("hasAutoSavedFile");
				method.setAccessible(true);
				return (Boolean) method.invoke(fo);
			} catch (Exception e) {
				DebugLog.log(DebugCategory.COMMON, e.getMessage(), e);
			}
		}
		throw new IllegalStateException("XFile is not a TfsFileObject.");
	}

	/**
	 * Lists the autosaved file names in the directory denoted by this
	 * abstract pathname that satisfy the specified filter.
	 * @param parentPath
	 * 			the parent path
	 * @return
	 * 			An array of strings naming the autosaved files and directories in the directory
	 */
	public static synchronized String[] listAutoSavedFiles(String parentPath, FilenameFilter filter) {
		// Returns an empty array when the object is not a TfsFileObject or the call fails.
		// Synchronized on XFUtil.class.
		FileObject fo = toTfsFile(parentPath).getFileObject();
		if (fo.getClass().getSimpleName().equals("TfsFileObject")) {
			try {
				Method method =	fo.getClass().getDeclaredMethod("listAutoSaved", FilenameFilter.class);
				method.setAccessible(true);
				return (String[]) method.invoke(fo, filter);
			} catch (Exception e) {
				DebugLog.log(DebugCategory.COMMON, e.getMessage(), e);
			}
		}
		return new String[0];
	}

	private static XFile toTfsFile(final String parentPath) {
		// A null path means the TFS root; a non-TFS path throws IllegalStateException.
		if (parentPath == null) {
			return new XFile(getTfsRootPath());
		} else if (parentPath != null && isTfsPath(parentPath)) {
			return new XFile(parentPath);
		} else {
			throw new IllegalStateException("It is not a TFS FileSystem.");
		}
	}

	public static String getParentPath(String path) {
		// With the gate off, every path maps to the default root.
		if (!FeatureGate.isEnabled()) {
			return getDefaultRootPath();
		}

		String parentPath = null;
		if (path == null) {
			parentPath = getTfsRootPath();
		} else {
			// Backslashes become "/" first. A TFS path keeps everything through its last "/", e.g.
			// "x/docs/a.txt" gives "x/docs/". A path without "/" maps to the TFS root, and a
			// non-TFS path maps to the default root.
			path = path.replace('\\', '/');
			int idx = path.lastIndexOf('/');
			if (idx == -1) {
				parentPath = getTfsRootPath();
			} else if (isTfsPath(path)) {
				parentPath = path.substring(0, idx + 1);
			} else {
				parentPath = getDefaultRootPath();
			}
		}
		return parentPath;
	}

	private static String getTfsRootPath() {
		Map customFileSystems = CustomFileSystem.getCustomFileSystemInfos();
		// The first custom file system whose real protocol is "tfs" wins; with several, the choice
		// follows the map's iteration order. If there are none, IllegalStateException is thrown.
		for (Iterator iterator = customFileSystems.keySet().iterator(); iterator.hasNext();) {
			String scheme = (String) iterator.next();
			final CustomFileSystemInfo customFileSystemInfo = (CustomFileSystemInfo) customFileSystems.get(scheme);
			if (customFileSystemInfo.getRealProtocol().equals("tfs")) {
				return customFileSystemInfo.getUri() + customFileSystemInfo.getRootPath();
			}
		}
		throw new IllegalStateException("It is not a TFS FileSystem.");
	}

	private static boolean isTfsPath(String path) {
		try {
			// If the path cannot be split, the failure is logged and the whole path is looked up.
			path = Base64Codec.splitEncoded(path)[0]; // get base64 url's path
		} catch (MalformedURLException e) {
			DebugLog.log(DebugCategory.COMMON, e.getMessage(), e);
		}
		final CustomFileSystemInfo customFileSystemInfo = CustomFileSystemInfo.getCustomFileSystemInfo(path);
		if (customFileSystemInfo != null && customFileSystemInfo.getRealProtocol().equals("tfs")) {
			return true;
		}
		return false;
	}

	private static String getDefaultRootPath() {
		String rootPath = FeatureFlags.getInstance().getRootPath();
		// The result always ends with the platform separator.
		if (!rootPath.endsWith(File.separator)) {
			rootPath += File.separator;
		}
		return rootPath;
	}

	public static int resolveNewDocumentIndex(int newDocumentIndex) {
		Integer configuredIndex = null;
		if (FeatureGate.isEnabled()) {
			String key = "tfs.new.document.index";
			// With the gate on, this property, when it holds an int, replaces the argument.
			configuredIndex = Integer.getInteger(key);
		}
		return (configuredIndex != null) ? configuredIndex : newDocumentIndex;
	}

	static Map getLockTable() {
		return lockedPaths;
	}

	/**
	 * Enters the path in the lock table, under its normalized form.
	 */
	public static void markLocked(String path) {
		lockedPaths.put(normalizePath(path), path);
	}

	/**
	 * Whether a lock token is kept for the file object's path.
	 */
	public static boolean hasLockToken(FileObject fileObject) {
		return lockTokens.containsKey(normalizePath(fileObject.getAbsolutePath()));
	}

	/**
	 * Turns the %-escapes of a URL path back into characters; a "+" stays a "+".
	 */
	public static String decodePath(String urlPath) throws UnsupportedEncodingException {
		return URLDecoder.decode(urlPath.replace("+", "%2B"), "UTF-8");
	}

	/**
	 * Whether the file object is served by the local provider.
	 */
	public static boolean isLocalFileSystem(FileObject fileObject) {
		return fileObject instanceof LocalFileObject;
	}

	/**
	 * Whether the file object is a document of the server edition's own file system.
	 */
	public static boolean isServerDocument(FileObject fileObject) {
		return FeatureGate.isEnabled() && isTfsPath(fileObject.getAbsolutePath());
	}
}
