/*
 * Registers an HTTP custom protocol through the tf.custom.protocols system property and points it
 * at a WebDAV folder served by a local test server with Basic credentials. It then checks that the
 * root and a child resolved from it give the child's path, existence, size, modification time and
 * content, read with the registered account.
 */
package com.tf.io.custom.provider.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.tf.io.custom.CustomFileSystem;
import com.tf.io.custom.FileObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import server.WebdavServer;

public class HttpFileObjectTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsAnHttpFileWithTheRegisteredAccount() throws Exception {
		File pub = tmp.newFolder("pub");
		// The plus sign in the name checks that it stays a literal character, both in the child's
		// absolute path and in the read that follows.
		File file = new File(pub, "a+b.txt");
		Files.write(file.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
		// Port 0 lets the server take a free port, which getPort gives back for the host field
		// below.
		WebdavServer server = WebdavServer.start(tmp.getRoot(), 0, "bob", "secret");
		try {
			String host = "127.0.0.1:" + server.getPort();
			// initCustomProtocols reads this property, so it has to be set first; the host field
			// carries the port the server chose.
			System.setProperty("tf.custom.protocols", "Pub,http,,/pub,http," + host + ",bob,,secret");
			CustomFileSystem.initCustomProtocols();

			FileObject root = CustomFileSystem.resolveRootFile2("http://" + host + "/pub");
			assertTrue(root instanceof HttpRootFileObject);
			HttpFileObject child = (HttpFileObject) CustomFileSystem.resolveChildFile(root, "a+b.txt");
			assertEquals("http://" + host + "/pub/a+b.txt", child.getAbsolutePath());
			assertTrue(child.exists());
			assertEquals(5, child.length());
			// Times are compared in whole seconds, so any sub-second part lost on the way does not
			// fail the test.
			assertEquals(file.lastModified() / 1000, child.lastModified() / 1000);
			assertEquals("hello", new String(XFUtil.readFileBytes(new XFile(child.getAbsolutePath())), StandardCharsets.UTF_8));
			assertFalse(CustomFileSystem.resolveChildFile(root, "missing.txt").exists());
		} finally {
			server.stop();
		}
	}
}
