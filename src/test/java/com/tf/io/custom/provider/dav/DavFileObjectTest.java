/*
 * Runs a WebDAV server that asks for bob and secret over a temporary folder holding a share
 * folder. It registers a dav root for /share/ and an editorapi root for /share/tree/, both with
 * those credentials. The tests then drive DavFileObject through java.io.File calls: listing, stat,
 * read, write, mkdir, create, rename, delete and read-only. They also check credentials in
 * canonical paths, refusals turned into DavStatusException messages, locking seen by a second
 * object, and the editorapi tree. Results are confirmed by reading the served folder on disk.
 */
package com.tf.io.custom.provider.dav;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.tf.io.custom.CustomFileSystem;
import com.tf.io.custom.FileObject;
import com.tf.io.custom.provider.editorapi.EditorapiFileObject;
import com.tf.io.custom.provider.editorapi.EditorapiRootFileObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import server.WebdavServer;

public class DavFileObjectTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static File dir;

	private static WebdavServer server;

	private static String url;

	@BeforeClass
	public static void register() throws Exception {
		// The folder name matches the /share/ URL path because the server serves the temporary
		// root.
		dir = tmp.newFolder("share");
		new File(dir, "tree/sub").mkdirs();
		// The '+' in the name checks that it is not taken for an encoded space.
		Files.write(new File(dir, "a+b.txt").toPath(), "hello".getBytes(StandardCharsets.UTF_8));
		// Registered entries carry the same credentials, so plain URLs without a user part still
		// authenticate.
		server = WebdavServer.start(tmp.getRoot(), 0, "bob", "secret");
		String host = "127.0.0.1:" + server.getPort();
		url = "http://" + host + "/share/";
		System.setProperty("tf.custom.protocols", "Share,dav,,/share/,http," + host + ",bob,,secret|Tree,editorapi,,/share/tree/,http,"
				+ host + ",bob,,secret");
		CustomFileSystem.initCustomProtocols();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	/**
	 * A URL resolved through the registered protocols yields an object the tests use as a
	 * java.io.File.
	 */
	private static File file(String path) {
		return (File) new XFile(url + path).getFileObject();
	}

	@Test
	public void listsStatsReadsWritesMakesDeletesMovesAndSetsReadOnly() throws Exception {
		File share = (File) CustomFileSystem.resolveRootFile2(url);
		assertTrue(Arrays.asList(share.list()).containsAll(Arrays.asList("a+b.txt", "tree")));
		File a = file("a+b.txt");
		assertTrue(a.exists() && a.isFile());
		assertEquals(5, a.length());
		// Divided by 1000 so only whole seconds are compared.
		assertEquals(new File(dir, "a+b.txt").lastModified() / 1000, a.lastModified() / 1000);
		assertEquals("hello", new String(XFUtil.readFileBytes(new XFile(url + "a+b.txt")), StandardCharsets.UTF_8));

		// The file lands on disk as "new file.txt", so the space in the URL is encoded and decoded
		// on the way.
		XFUtil.writeBytes(new XFile(url + "new file.txt"), "written".getBytes(StandardCharsets.UTF_8));
		assertEquals("written", new String(Files.readAllBytes(new File(dir, "new file.txt").toPath()), StandardCharsets.UTF_8));

		File folder = (File) CustomFileSystem.resolveChildFile((FileObject) share, "made");
		assertTrue(folder.mkdir());
		assertTrue(new File(dir, "made").isDirectory());
		File empty = (File) CustomFileSystem.resolveChildFile((FileObject) folder, "empty.txt");
		assertTrue(empty.createNewFile());
		assertEquals(0, new File(dir, "made/empty.txt").length());
		// renameTo with another remote File moves the file on the server: the new name exists and
		// the old one is gone.
		assertTrue(empty.renameTo(file("moved.txt")));
		assertTrue(new File(dir, "moved.txt").exists());
		assertFalse(new File(dir, "made/empty.txt").exists());
		assertTrue(file("moved.txt").delete());
		assertFalse(new File(dir, "moved.txt").exists());

		assertTrue(file("new file.txt").canWrite());
		assertTrue(file("new file.txt").setReadOnly());
		assertFalse(file("new file.txt").canWrite());
	}

	@Test
	public void answersTheServersStateAfterAWriteAndANewFolder() throws Exception {
		// The file starts at 2 bytes. Reading back right after the write gives all 6, so the read
		// follows the server's new content and length.
		Files.write(new File(dir, "grown.txt").toPath(), "ab".getBytes(StandardCharsets.UTF_8));
		XFile grown = new XFile(url + "grown.txt");
		XFUtil.writeBytes(grown, "abcdef".getBytes(StandardCharsets.UTF_8));
		assertEquals("abcdef", new String(XFUtil.readFileBytes(grown), StandardCharsets.UTF_8));
		File folder = file("folder");
		assertTrue(folder.mkdir());
		assertTrue(folder.isDirectory());
	}

	@Test
	public void putsTheCredentialsInAFoldersCanonicalPathOnlyWhenItHasThem() throws Exception {
		// A second server without credentials, with the gate property that lets credentials appear
		// in canonical paths; both are undone in finally.
		WebdavServer open = WebdavServer.start(tmp.getRoot(), 0);
		System.setProperty("tf.featuregate.credentialUrl", "true");
		try {
			// User and password go right after "//" as bob:secret@.
			assertEquals(url.replace("//", "//bob:secret@") + "tree/", new DavFileObject(null, url + "tree/", "bob", "secret").getCanonicalPath());
			String folder = open.getUrl() + "share/tree/";
			// Empty user and password leave the URL plain, and a user with a null password adds
			// only bob@.
			assertEquals(folder, new DavFileObject(null, folder, "", "").getCanonicalPath());
			assertEquals(folder.replace("//", "//bob@"), new DavFileObject(null, folder, "bob", null).getCanonicalPath());
		} finally {
			System.clearProperty("tf.featuregate.credentialUrl");
			open.stop();
		}
	}

	@Test
	public void turnsRefusalsIntoLocalizedExceptions() throws Exception {
		assertRefused("The file was not found on the server.", () -> new XFile(url + "missing.txt").getInputStream());
		assertRefused("The folder of this file does not exist on the server.",
				() -> XFUtil.writeBytes(new XFile(url + "nowhere/x.txt"), new byte[1]));
		// With eve refused by the server, building the object from a URL carrying her credentials
		// already throws.
		server.addForbiddenUser("eve", "pw");
		assertRefused("You have no permission to access this file.", () -> new DavFileObject(url.replace("//", "//eve:pw@") + "a+b.txt"));
		// A status with no specific text gets the general refusal message.
		assertEquals("The server refused the request.", new DavStatusException(418).getMessage());
	}

	/**
	 * Lets the lambdas throw IOException, which Runnable does not allow.
	 */
	private interface Call {
		void run() throws IOException;
	}

	/**
	 * fail() throws an AssertionError, not an IOException, so a call that does not throw fails the
	 * test. Any IOException must be a DavStatusException with the exact message.
	 */
	private static void assertRefused(String message, Call call) {
		try {
			call.run();
			fail();
		} catch (IOException e) {
			assertTrue(e instanceof DavStatusException);
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void locksAFileThatAnotherUserSeesLockedUntilItIsUnlocked() throws Exception {
		Files.write(new File(dir, "locked.txt").toPath(), new byte[1]);
		DavFileObject mine = (DavFileObject) file("locked.txt");
		// The lock is held by this object, and a write through a separate XFile for the same URL
		// still succeeds.
		assertTrue(mine.lock());
		assertNotNull(mine.getLockToken());
		XFUtil.writeBytes(new XFile(url + "locked.txt"), "mine".getBytes(StandardCharsets.UTF_8));

		// A second object for the same file, with the credentials in its URL, sees it unwritable
		// while the lock is held.
		File theirs = (File) CustomFileSystem.resolveFile2(url.replace("//", "//bob:secret@") + "locked.txt");
		assertFalse(theirs.canWrite());
		// The server reports bob as the lock owner; the owner text is trimmed before comparing.
		assertEquals("bob", ((DavFileObject) file("locked.txt")).getRes().getLocks()[0].getOwner().trim());

		// After unlocking, the second object can write again and a fresh object has no lock token.
		assertTrue(mine.unlock());
		assertTrue(theirs.canWrite());
		assertNull(((DavFileObject) file("locked.txt")).getLockToken());
	}

	@Test
	public void resolvesAndListsTheEditorapiTree() throws Exception {
		// The tree URL matches the editorapi registration's path, so it resolves to an editorapi
		// root that lists only "sub".
		FileObject tree = CustomFileSystem.resolveRootFile2(url + "tree/");
		assertTrue(tree instanceof EditorapiRootFileObject);
		assertArrayEquals(new String[] { "sub" }, ((File) tree).list());
		FileObject sub = CustomFileSystem.resolveChildFile(tree, "sub");
		assertTrue(sub instanceof EditorapiFileObject && sub.isDirectory());
		assertTrue(CustomFileSystem.resolveRootChildFile(tree, "sub") instanceof EditorapiRootFileObject);
	}
}
