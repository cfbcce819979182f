/*
 * Starts one WebDAV server over a temporary folder and registers custom file systems and a save
 * policy from system properties once for the class. It then checks registry lookups, local and
 * WebDAV path resolution with parents, children and roots, and save permission by drive type and
 * policy. It also checks the dialog flag and the one-time pending path. The policy is shared by
 * all tests, and isAllowed test changes it and restores save.local=2 itself.
 */
package com.tf.io.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tf.common.filesystem.TFFileSystemView;
import com.tf.common.security.TFAclManager;
import com.tf.io.custom.provider.dav.DavFileObject;
import com.tf.io.custom.provider.dav.DavRootFileObject;
import com.tf.io.custom.provider.local.LocalFileObject;
import com.tf.io.custom.provider.local.LocalRootFileObject;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import server.WebdavServer;

public class CustomFileSystemTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static WebdavServer server;

	private static String root;

	@BeforeClass
	public static void register() throws Exception {
		new File(tmp.getRoot(), "docs/2024").mkdirs();
		// Port 0 lets the server take a free port, read back to build the host string.
		server = WebdavServer.start(tmp.getRoot(), 0);
		String host = "127.0.0.1:" + server.getPort();
		root = "http://" + host + "/docs/";
		// Entries are split by '|' and fields by ','. Team's fields give the root /docs/, user bob
		// and password secret as the tests read them. Hidden differs in its eighth field, and the
		// dialog is off for its paths. The tests never look up "broken".
		System.setProperty("tf.custom.protocols", "Team,dav,u1,/docs/,http," + host + ",bob,,secret|Hidden,dav,u2,/hidden/,http,"
				+ host + ",eve,hide|broken");
		// Adds ftp to the protocol types; editorapi is present as well without being listed here.
		System.setProperty("tf.custom.protocols.typelist", "ftp|");
		// save.local reads back as 2, and save.network, not listed, reads back as 0.
		System.setProperty("tf.acl.file.system", "save.local=2;save.removable=1");
		CustomFileSystem.initCustomProtocols();
		CustomFileSystem.initAcl();
	}

	@AfterClass
	public static void stop() throws Exception {
		System.clearProperty("tf.acl.file.system");
		// Clears the user policy after the class so later test classes do not inherit it.
		TFAclManager.getAcl().setUserPolicy("DefaultUser", "");
		server.stop();
	}

	@Test
	public void registersFileSystemsAndThePolicyFromSystemProperties() {
		// Registered file systems are keyed by their root URL.
		CustomFileSystemInfo team = (CustomFileSystemInfo) CustomFileSystem.getCustomFileSystemInfos().get(root);
		assertEquals("dav", team.schemeName);
		assertTrue(team.isShowFileDialog());
		assertEquals("bob", CustomFileSystemInfo.getUserName(root + "a.txt"));
		assertEquals("secret", CustomFileSystemInfo.getPassword(root + "a.txt"));
		assertEquals("Team", CustomFileSystemInfo.getRootDisplayName(root));
		// Replacing docs with hidden in the root finds eve, so lookups go by the root path in the
		// URL.
		assertEquals("eve", CustomFileSystemInfo.getUserName(root.replace("docs", "hidden")));
		// The same path on another host finds nothing, so the host is part of the match.
		assertNull(CustomFileSystemInfo.getCustomFileSystemInfo("http://elsewhere/docs/"));
		assertTrue(CustomFileSystem.getProtocolTypes().containsKey("ftp"));
		assertTrue(CustomFileSystem.getProtocolTypes().containsKey("editorapi"));
		assertEquals(2, TFAclManager.getAcl().getPermission("save.local"));
		assertEquals(0, TFAclManager.getAcl().getPermission("save.network"));
	}

	@Test
	public void resolvesLocalAndRemotePathsWithChildRootAndParents() throws Exception {
		File dir = tmp.newFolder();
		FileObject local = CustomFileSystem.resolveFile2(dir.getPath());
		assertTrue(local instanceof LocalFileObject);
		FileObject child = CustomFileSystem.resolveChildFile(local, "x.txt");
		assertEquals(new File(dir, "x.txt").getPath(), child.getAbsolutePath());
		// The child's parent is dir, so its grandparent is dir's parent.
		assertEquals(dir.getParent(), child.getParentObject().getParentObject().getAbsolutePath());
		assertTrue(CustomFileSystem.resolveRootFile2(dir.getPath()) instanceof LocalRootFileObject);

		FileObject deep = CustomFileSystem.resolveFile2(root + "2024/a.txt");
		assertTrue(deep instanceof DavFileObject);
		// attachParent builds the parent chain of a resolved remote file up to the WebDAV root
		// object.
		assertTrue(CustomFileSystem.attachParent(deep));
		// Trailing slashes are stripped because folder paths may end with '/'.
		assertEquals(root + "2024", deep.getParentObject().getAbsolutePath().replaceAll("/$", ""));
		assertTrue(deep.getParentObject().getParentObject() instanceof DavRootFileObject);
		FileObject remoteRoot = CustomFileSystem.resolveRootFile2(root);
		assertTrue(remoteRoot instanceof DavRootFileObject);
		assertEquals(root + "2024", CustomFileSystem.resolveChildFile(remoteRoot, "2024").getAbsolutePath().replaceAll("/$", ""));
		// Unlike resolveChildFile, resolveRootChildFile gives a root object for the child.
		assertTrue(CustomFileSystem.resolveRootChildFile(remoteRoot, "2024") instanceof DavRootFileObject);
	}

	@Test
	public void allowsAndRefusesSavingByDriveTypeAndPolicy() throws Exception {
		// The view reports type 3 for the temporary folder. Under save.local=2 saving there is
		// refused, and after save.local=1 it is allowed.
		assertEquals(3, TFFileSystemView.getInstance().getDriveType(tmp.getRoot().getPath()));
		assertFalse(CustomFileSystem.isAllowed(tmp.getRoot()));
		// A path under a folder that does not exist is refused as well.
		assertFalse(CustomFileSystem.isAllowed(new File(tmp.getRoot(), "missing/x")));

		TFAclManager.getAcl().setUserPolicy("DefaultUser", "save.local=1;save.removable=2");
		assertTrue(CustomFileSystem.isAllowed(tmp.getRoot()));

		// a mapped network drive, as the view tells it
		Field instance = TFFileSystemView.class.getDeclaredField("instance");
		instance.setAccessible(true);
		Object view = instance.get(null);
		instance.set(null, new TFFileSystemView() {
			public int getDriveType(String path) {
				return 4;
			}
		});
		try {
			TFAclManager.getAcl().setUserPolicy("DefaultUser", "save.local=1;save.network=2");
			assertFalse(CustomFileSystem.isAllowed(tmp.getRoot()));
			TFAclManager.getAcl().setUserPolicy("DefaultUser", "save.local=2;save.network=1");
			assertTrue(CustomFileSystem.isAllowed(tmp.getRoot()));
		} finally {
			instance.set(null, view);
			TFAclManager.getAcl().setUserPolicy("DefaultUser", "save.local=2");
		}
	}

	@Test
	public void tellsWhereTheCustomDialogAppliesAndHandsOnAPendingPath() throws Exception {
		assertTrue(CustomFileSystem.showFileDialog(root + "a.txt"));
		assertFalse(CustomFileSystem.showFileDialog(root.replace("docs", "hidden") + "a.txt"));
		assertTrue(CustomFileSystem.fileExists(tmp.newFile().getPath()));
		assertFalse(CustomFileSystem.fileExists("/no/such/file"));

		// The pending path is handed on once: taking it returns it and clears it.
		CustomFileSystem.setPendingPath(root + "a.txt");
		assertTrue(CustomFileSystem.hasPendingPath());
		assertEquals(root + "a.txt", CustomFileSystem.takePendingPath());
		assertFalse(CustomFileSystem.hasPendingPath());
	}
}
