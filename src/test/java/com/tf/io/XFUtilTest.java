/*
 * Exercises XFUtil against local files and in-process state. It covers byte reads and writes,
 * stream copy, file moves, URL path encoding and decoding, a feature-gated property override and
 * path locks with listener notices. It also covers lock tokens and lock marks keyed by path, zip
 * access through a source object, and the shared executor. Lock, token and listener state is
 * static, so tests clear what they register.
 */
package com.tf.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tf.com.IMain;
import com.tf.io.custom.provider.local.LocalFileObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XFUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * An IMain with no overrides, passed where the lock and token calls take an application
	 * instance.
	 */
	private final IMain main = new IMain() {
	};

	@Test
	public void readsWritesCopiesAndMovesALocalFile() throws Exception {
		String path = new File(tmp.getRoot(), "a.txt").getPath();
		XFile file = new XFile(path);
		// A plain file path resolves to a LocalFileObject, which the test later casts to
		// java.io.File.
		assertTrue(file.getFileObject() instanceof LocalFileObject);
		XFUtil.writeBytes(file, "hello".getBytes(StandardCharsets.UTF_8));
		assertTrue(file.exists());
		assertEquals(5, file.length());
		assertEquals("hello", new String(XFUtil.readFileBytes(file), StandardCharsets.UTF_8));

		ByteArrayOutputStream copy = new ByteArrayOutputStream();
		XFUtil.copyStream(XFUtil.getInputStream(file), copy);
		assertEquals("hello", copy.toString("UTF-8"));

		File target = (File) new XFile(new File(tmp.getRoot(), "b.txt").getPath()).getFileObject();
		assertTrue(XFUtil.moveFile((File) file.getFileObject(), target));
		assertFalse(new File(path).exists());
		assertEquals("hello", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void encodesSpacesAndKeepsPlusSigns() throws Exception {
		// Spaces become %20 and the '+' stays as it is. The Korean character becomes its UTF-8
		// percent bytes, while the scheme, host, port and query string come through unchanged.
		assertEquals("http://host:81/a%20b+c/%ED%95%9C.txt?x=1", XFUtil.encodeUrlPath("http://host:81/a b+c/\ud55c.txt?x=1"));
		assertEquals("+a/b%20c/", XFUtil.encodeUrlPath("+a/b c/"));
		// decodePath turns %2B back into '+', the reverse of keeping plus signs unencoded.
		assertEquals("/a+b", XFUtil.decodePath("/a+b".replace("+", "%2B")));
		assertEquals(new File("/a.txt").getAbsolutePath(), XFUtil.toLocalPath("file:///a.txt"));
	}

	@Test
	public void takesTheNewDocumentIndexFromItsPropertyWhenSet() {
		// With the gate on and no index property, the passed default 3 comes back; once the
		// property is set to 5 it wins. Both properties are cleared in finally so later tests see
		// neither.
		System.setProperty("tf.featuregate", "true");
		try {
			assertEquals(3, XFUtil.resolveNewDocumentIndex(3));
			System.setProperty("tfs.new.document.index", "5");
			assertEquals(5, XFUtil.resolveNewDocumentIndex(3));
		} finally {
			System.clearProperty("tf.featuregate");
			System.clearProperty("tfs.new.document.index");
		}
	}

	@Test
	public void locksQueriesAndUnlocksAPathThroughTheFileSystem() throws Exception {
		String path = new File(tmp.getRoot(), "doc.txt").getPath();
		XFile file = new XFile(path);
		List<String> told = new ArrayList<String>();
		// Records each notice as "lock" or "unlock" plus the path, so the final order can be
		// compared as one string.
		FileSystemListener listener = (absPath, locked) -> told.add((locked ? "lock " : "unlock ") + absPath);
		XFUtil.registerListener(listener);
		try {
			XFUtil.lockPath(main, path);
			assertTrue(XFUtil.isPathLocked(main, file));
			XFUtil.unlockPath(main, path);
			assertFalse(XFUtil.isPathLocked(main, file));

			// a shared lock takes the folder
			XFUtil.lockPathShared(main, path);
			assertTrue(XFUtil.isPathLocked(tmp.getRoot().getPath()));
			XFUtil.unlockPath(main, path);
			assertFalse(XFUtil.isPathLocked(main, file));
		} finally {
			// Unregistering returns true for a registered listener. It sits in finally so a failed
			// assertion does not leave the listener attached for other tests.
			assertTrue(XFUtil.unregisterListener(listener));
		}
		// Four notices in call order, each carrying the file path, including for the shared lock
		// that marks the folder.
		assertEquals("[lock " + path + ", unlock " + path + ", lock " + path + ", unlock " + path + "]", told.toString());
		assertFalse(XFUtil.getListeners().contains(listener));
	}

	@Test
	public void keepsLockTokensAndMarksUnderTheNormalizedPath() {
		// The token is stored under a full URL with %20 yet found by a server path with a plain
		// space, and removed by the encoded server path, so all these forms reach one key.
		XFUtil.putLockToken("http://host/dav/a%20b.txt", "opaquelocktoken:1");
		assertEquals("opaquelocktoken:1", XFUtil.getLockToken(main, "/dav/a b.txt"));
		XFUtil.removeLockToken("/dav/a%20b.txt");
		assertEquals(null, XFUtil.getLockToken(main, "http://host/dav/a b.txt"));

		// Lock marks are keyed the same way as tokens: an encoded server path marks what the full
		// URL with a space asks about.
		XFUtil.markLocked("/dav/x%20y.txt");
		assertTrue(XFUtil.isPathLocked("http://host/dav/x y.txt"));
	}

	@Test
	public void opensAZipThroughItsSourceAndRemovesTheCopyOnRelease() throws Exception {
		File zip = tmp.newFile("p.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("a.txt"));
			out.write("zipped".getBytes(StandardCharsets.UTF_8));
		}
		// A local XFile opens the zip at its own path, with no copy.
		try (ZipFile direct = XFUtil.openZipFile(new XFile(zip.getPath()))) {
			assertEquals(zip.getPath(), direct.getName());
		}

		// A plain input stream is written out to a file-backed source whose file exists until
		// release.
		ZipSource source = XFUtil.toZipSource(new ByteArrayInputStream(Files.readAllBytes(zip.toPath())));
		File copy = new File(((FileZipSource) source).getPath());
		assertTrue(copy.exists());
		try (ZipFile zipFile = XFUtil.openZipFile(source)) {
			assertEquals("zipped", new String(zipFile.getInputStream(zipFile.getEntry("a.txt")).readAllBytes(), StandardCharsets.UTF_8));
		}
		// Wrapping a source in ZipSourceInputStream hands back that same source instead of writing
		// a second copy.
		assertSame(source, XFUtil.toZipSource(new ZipSourceInputStream(source)));
		// Releasing the file-backed source deletes its copy.
		source.release();
		assertFalse(copy.exists());

		try (ZipFile fromBytes = XFUtil.openZipFile(new ByteArrayZipSource(Files.readAllBytes(zip.toPath())))) {
			assertArrayEquals("zipped".getBytes(StandardCharsets.UTF_8), fromBytes.getInputStream(fromBytes.getEntry("a.txt")).readAllBytes());
		}
	}

	@Test
	public void runsTasksOnOneExecutorPerAppContext() throws Exception {
		// Repeated calls give the same executor instance.
		assertSame(XFUtil.getExecutorService(), XFUtil.getExecutorService());
		assertEquals("ran", XFUtil.getExecutorService().submit(() -> "ran").get());
	}
}
