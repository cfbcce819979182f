/*
 * Tests SMB file objects against one SmbGateway, started for the whole class over a temporary
 * share with two folders, a subfolder and one file. The setup sets the protocol package, the
 * tf.custom.protocols entry and the online user, then calls initCustomProtocols. Each test goes
 * through XFile or new SmbFileObject instances and checks the effect on the share's real files or
 * on the gateway's lock state. The tests cover listing, reading, writing, renaming, locking,
 * deleting, a refused read and read-only marking. A last test covers which file dialog the factory
 * makes for two values of tf.smb.parameter.
 */
package com.tf.smb.cph.smb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tf.common.control.impl.CustomFileDialog;
import com.tf.common.control.impl.FileDialogFactory;
import com.tf.common.control.impl.IFileDialog;
import com.tf.common.manager.AppletManager;
import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.tf.io.custom.CustomFileSystem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TreeSet;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import server.SmbGateway;

/**
 * JApplet, used by the dialog test, is deprecated for removal; this annotation silences that
 * warning.
 */
@SuppressWarnings("removal")
public class SmbFileObjectTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static File dir;
	private static SmbGateway gateway;
	private static String url;

	@BeforeClass
	public static void start() throws Exception {
		dir = tmp.newFolder("share");
		new File(dir, "docs/sub").mkdirs();
		new File(dir, "other").mkdirs();
		Files.write(new File(dir, "docs/a.txt").toPath(), "hello".getBytes(StandardCharsets.UTF_8));
		gateway = new SmbGateway(tmp.getRoot(), 0);
		gateway.addAccount("sam", "pw");
		gateway.start();
		url = gateway.getUrl() + "share/";
		String host = url.substring(7, url.indexOf('/', 7));
		System.setProperty("tfo.protocol.custom.pkgs", "com.tf.smb.cph");
		System.setProperty("tf.custom.protocols", "Share,smb,,/share/,http," + host + ",sam,,pw");
		System.setProperty("tfo.online.user", "sam");
		CustomFileSystem.initCustomProtocols();
	}

	@AfterClass
	public static void stop() {
		// Only the package property is cleared; the others stay set for the rest of the run.
		System.clearProperty("tfo.protocol.custom.pkgs");
		gateway.stop();
	}

	private static SmbFileObject file(String path) {
		return (SmbFileObject) new XFile(url + path).getFileObject();
	}

	private static String content(String path) throws Exception {
		return new String(Files.readAllBytes(new File(dir, path).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void browsesReadsWritesMovesLocksAndDeletes() throws Exception {
		SmbFileObject root = (SmbFileObject) CustomFileSystem.resolveRootFile2(url);
		assertTrue(root instanceof SmbRootFileObject);
		File docs = file("docs");
		assertEquals(2, root.listFiles().length);
		assertEquals(new TreeSet<String>(Arrays.asList("a.txt", "sub")), new TreeSet<String>(Arrays.asList(docs.list())));
		// This listing of docs is what the read by path below relies on, as the comment there
		// says.
		docs.listFiles();
		// A file sorts before a folder here, since a.txt compares lower than sub.
		assertTrue(file("docs/a.txt").compareTo(file("docs/sub")) < 0);
		ParameterReader reader = new ParameterReader();
		SmbFileObject withReader = new SmbFileObject(url + "docs/", reader);
		assertSame(reader, withReader.getAuthenticator());
		// A child built from a parent object shares the parent's authenticator instead of making
		// its own.
		assertSame(reader, new SmbFileObject(withReader, "a.txt").getAuthenticator());

		// opened by its path, the file is read with what its listing gave
		assertEquals("hello", new String(XFUtil.readFileBytes(new XFile(url + "docs/a.txt")), StandardCharsets.UTF_8));
		assertTrue(new XFile(url + "docs/a.txt").exists());
		assertFalse(new XFile(url + "docs/none.txt").exists());

		XFUtil.writeBytes(new XFile(url + "docs/new.txt"), "written".getBytes(StandardCharsets.UTF_8));
		assertEquals("written", content("docs/new.txt"));
		// The rename is a move on the gateway, so the new path has the content and the old one is
		// gone.
		assertTrue(file("docs/new.txt").renameTo(file("docs/moved.txt")));
		assertEquals("written", content("docs/moved.txt"));
		assertFalse(new File(dir, "docs/new.txt").exists());

		SmbFileObject moved = file("docs/moved.txt");
		assertTrue(moved.lock());
		assertEquals("sam", gateway.lockOwner(new File(dir, "docs/moved.txt")));
		// Locking stores a token on the object; unlocking clears it again.
		assertNotNull(moved.getLockToken());
		assertTrue(moved.canWrite());
		assertTrue(moved.unlock());
		assertNull(gateway.lockOwner(new File(dir, "docs/moved.txt")));
		assertNull(moved.getLockToken());

		assertTrue(file("docs/made").mkdir());
		assertTrue(new File(dir, "docs/made").isDirectory());
		assertTrue(moved.delete());
		assertFalse(new File(dir, "docs/moved.txt").exists());
	}

	@Test
	public void theSourceOfARenameKeepsNamingItsOldPath() throws Exception {
		new File(dir, "other/old").mkdir();
		SmbFileObject old = file("other/old");
		assertTrue(old.renameTo(file("other/renamed")));
		// After the rename, the old object still names other/old, which no longer exists.
		assertFalse(old.exists());
	}

	@Test
	public void refusedReadGivesTheGatewaysReason() throws Exception {
		Files.write(new File(dir, "other/c.txt").toPath(), "c".getBytes(StandardCharsets.UTF_8));
		// connection info without an index, and never given by the gateway
		ResourceCache.getInstance().put(file("other/c.txt").getRes().getHttpUrl().getEscapedURI(), new ConnectionInfo(null, "k", "c"));
		try {
			// The read sends the cached connection info, which the gateway refuses. The exception
			// carries status 403 and, in extraInfo, the status, the reason and the path on the
			// share.
			file("other/c.txt").getInputStream();
			fail();
		} catch (HttpStatusException e) {
			assertEquals(403, e.getStatusCode());
			assertArrayEquals(new String[] { "403", "not listed with these parameters", "/share/other/c.txt" }, e.getExtraInfo());
		}
	}

	@Test
	public void setReadOnlyMakesTheFileReadOnly() throws Exception {
		Files.write(new File(dir, "other/fixed.txt").toPath(), "fixed".getBytes(StandardCharsets.UTF_8));
		SmbFileObject fixed = file("other/fixed.txt");
		assertTrue(fixed.canWrite());
		assertTrue(fixed.setReadOnly());
		// A fresh object is used, so the result comes from the gateway rather than from any state
		// kept by fixed.
		assertFalse(file("other/fixed.txt").canWrite());
	}

	@Test
	public void factoryMakesTheAppletDialogWhenTheParameterAsks() throws Exception {
		// The factory class is chosen by this property; the feature gate property is set with it
		// and cleared afterwards.
		System.setProperty("tf.component.filedialog.factory", SEFileDialogFactory.class.getName());
		System.setProperty("tf.featuregate", "true");
		try {
			JApplet applet = new JApplet();
			// The button sits inside the applet, which sits in a frame; after the first dialog is
			// made, AppletManager reports that applet.
			new JFrame().getContentPane().add(applet);
			JButton parent = new JButton();
			applet.getContentPane().add(parent);
			// With -100 the factory gives an AppletFileDialog; with 7 it gives a plain
			// CustomFileDialog.
			System.setProperty("tf.smb.parameter", "-100");
			IFileDialog dialog = FileDialogFactory.createFileDialog(parent, "Open", JFileChooser.OPEN_DIALOG, 0);
			assertTrue(dialog instanceof AppletFileDialog);
			assertSame(applet, AppletManager.getApplet());

			System.setProperty("tf.smb.parameter", "7");
			dialog = FileDialogFactory.createFileDialog(parent, "Open", JFileChooser.OPEN_DIALOG, 0);
			assertEquals(CustomFileDialog.class, dialog.getClass());
		} finally {
			System.clearProperty("tf.featuregate");
			System.clearProperty("tf.smb.parameter");
		}
	}
}
