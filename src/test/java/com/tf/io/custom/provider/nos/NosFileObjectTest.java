/*
 * Tests NOS file objects against one StorageServer, started for the whole class over a temporary
 * folder named after the account, with two folders and one file. The setup registers the nos
 * protocol through tf.custom.protocols and shares the server and URL through static fields. The
 * tests cover listing with dead properties, reading, writing, locking, deleting, making folders,
 * gzip download, a refused session and a lock held by another account. Some tests change the
 * server's account and then restore it, because the other tests depend on the original secret.
 */
package com.tf.io.custom.provider.nos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tf.common.kong.Kong;
import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.tf.io.custom.CustomFileSystem;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import server.StorageServer;

public class NosFileObjectTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static File dir;
	private static StorageServer server;
	private static String url;

	@BeforeClass
	public static void start() throws Exception {
		dir = tmp.newFolder("amy@example.com");
		new File(dir, "Team").mkdir();
		new File(dir, "Mine").mkdir();
		Files.write(new File(dir, "Team/a.txt").toPath(), "hello".getBytes(StandardCharsets.UTF_8));
		// Dead properties are written to the root before the server starts, one per line in the
		// form path|name=value. Here they give Team a coltype of 2 and the tags work, which the
		// first test reads back.
		Files.write(new File(tmp.getRoot(), ".davprops").toPath(), "/amy@example.com/Team|coltype=2\n/amy@example.com/Team|tags=work\n".getBytes());
		server = new StorageServer(tmp.getRoot(), 0);
		server.addAccount("amy@example.com", "s1");
		server.start();
		url = server.getUrl() + "amy@example.com/";
		String host = url.substring(7, url.indexOf('/', 7));
		System.setProperty("tf.custom.protocols", "Store,nos,,/amy@example.com/,http," + host + ",amy@example.com,,s1");
		CustomFileSystem.initCustomProtocols();
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	private static NosFileObject file(String path) {
		// Resolves through XFile, so the object comes from the registered nos protocol rather than
		// from a constructor.
		return (NosFileObject) new XFile(url + path).getFileObject();
	}

	@Test
	public void browsesReadsWritesLocksAndDeletes() throws Exception {
		NosFileObject root = (NosFileObject) CustomFileSystem.resolveRootFile2(url);
		assertTrue(root instanceof NosRootFileObject);
		File[] folders = root.listFiles();
		assertEquals(2, folders.length);
		// The order of listFiles is not fixed, so Team is picked by its name.
		NosFileObject team = (NosFileObject) (folders[0].getName().equals("Team") ? folders[0] : folders[1]);
		assertEquals(2, team.getColType());
		// The other folder has no coltype property in the store and reports 0.
		assertEquals(0, ((NosFileObject) (team == folders[0] ? folders[1] : folders[0])).getColType());
		assertEquals("work", team.getRes().getTags());
		assertEquals(root, team.getParentObject());

		NosFileObject a = (NosFileObject) team.listFiles()[0];
		assertEquals(team, a.getParentObject());
		assertEquals("hello", new String(XFUtil.readFileBytes(new XFile(url + "Team/a.txt")), StandardCharsets.UTF_8));

		XFUtil.writeBytes(new XFile(url + "Team/new file.txt"), "written".getBytes(StandardCharsets.UTF_8));
		assertEquals("written", new String(Files.readAllBytes(new File(dir, "Team/new file.txt").toPath()), StandardCharsets.UTF_8));
		NosFileObject written = file("Team/new file.txt");
		// The creator is the account the protocol was registered with, which made the PUT.
		assertEquals("amy@example.com", written.getRes().getCreator());

		assertTrue(a.lock());
		assertEquals("amy@example.com", server.lockOwner(new File(dir, "Team/a.txt")));
		// While this account holds the lock, the file stays writable for it, and the write below
		// goes through.
		assertTrue(a.canWrite());
		try (OutputStream out = a.getOutputStream()) {
			out.write("changed while locked".getBytes(StandardCharsets.UTF_8));
		}
		assertEquals("changed while locked", new String(Files.readAllBytes(new File(dir, "Team/a.txt").toPath()), StandardCharsets.UTF_8));
		// Release has to remove the server's lock, or later tests that write Team/a.txt would be
		// refused.
		a.release();
		assertNull(server.lockOwner(new File(dir, "Team/a.txt")));

		assertTrue(written.delete());
		assertFalse(new File(dir, "Team/new file.txt").exists());

		// Both x and y are missing, so mkdirs has to create x before y.
		assertTrue(file("Mine/x/y").mkdirs());
		assertTrue(new File(dir, "Mine/x/y").isDirectory());
	}

	@Test
	public void downloadsGzippedWhenAsked() throws Exception {
		assertTrue(WebdavConnector.acceptsGzip(url));
		try (InputStream in = file("Team/a.txt").getInputStream()) {
			assertTrue(in instanceof java.util.zip.GZIPInputStream);
		}
	}

	@Test
	public void refusedSessionGivesTheStatus() throws Exception {
		NosFileObject a = file("Team/a.txt");
		// Registering the account again with a second secret makes the server refuse the first
		// one, which the protocol still sends; the finally block restores it for the other tests.
		server.addAccount("amy@example.com", "s2");
		try {
			a.getInputStream();
			fail();
		} catch (HttpStatusException e) {
			assertEquals(403, e.getStatusCode());
		} finally {
			server.addAccount("amy@example.com", "s1");
		}
	}

	@Test
	public void lockedByAnotherUserIsNeitherWritableNorWritten() throws Exception {
		server.addAccount("bo@example.com", "b1");
		// Built directly with the second account's credentials rather than through the registered
		// protocol.
		NosFileObject bos = new NosFileObject(url + "Team/a.txt", "bo@example.com", "b1");
		assertTrue(bos.lock());
		// as if bo held the lock on another machine: this one keeps no token for it
		String token = XFUtil.getLockToken((Kong) null, bos.getAbsolutePath());
		XFUtil.removeLockToken(bos.getAbsolutePath());
		try {
			NosFileObject a = file("Team/a.txt");
			// With no token kept for the lock, canWrite gives false, yet getOutputStream still
			// opens; the refusal, 423 Locked, arrives only when close sends the data.
			assertFalse(a.canWrite());
			OutputStream out = a.getOutputStream();
			out.write("x".getBytes());
			try {
				out.close();
				fail();
			} catch (HttpStatusException e) {
				assertEquals(423, e.getStatusCode());
			}
		} finally {
			// Putting the token back lets release send it, so the lock does not outlive this test
			// and block other tests that use the same file.
			XFUtil.putLockToken(bos.getAbsolutePath(), token);
			bos.release();
		}
	}
}
