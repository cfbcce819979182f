/*
 * Starts a WebDAV server over a temporary folder, registers it as a custom protocol root, and sets
 * the dialog's default directory to a missing local path followed by the server URL, so new
 * dialogs open at the remote root. The tests then check roots, display name, icons, folder
 * creation, refused names and the file and directory that open and save dialogs return. choose
 * drives the dialog from a second thread while await polls conditions on the event thread, and
 * find walks the showing dialogs for a component.
 */
package com.tf.common.control.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tf.io.custom.CustomFileSystem;
import com.tf.io.custom.provider.InvalidFileObject;
import com.tf.io.custom.provider.dav.DavRootFileObject;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import server.WebdavServer;

public class CustomFileDialogTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static WebdavServer server;

	private static String url;

	@BeforeClass
	public static void register() throws Exception {
		// The served folder holds a subfolder and a one-byte file, so the remote listing has two
		// known entries.
		File remote = tmp.newFolder("remote");
		new File(remote, "sub").mkdir();
		Files.write(new File(remote, "a.txt").toPath(), new byte[1]);
		server = WebdavServer.start(tmp.getRoot(), 0);
		// The port is read back from the running server, so the URL and the protocol property name
		// whatever port it bound.
		String host = "127.0.0.1:" + server.getPort();
		url = "http://" + host + "/remote/";
		// The first field, Team, is the name the remote root is expected to display.
		System.setProperty("tf.custom.protocols", "Team,dav,,/remote/,http," + host);
		CustomFileSystem.initCustomProtocols();
		// Two paths joined by '|': the first does not exist, and the test expects the dialog to
		// open at the second, the server URL.
		System.setProperty("tf.filedialog.defaultdir", "/no/such/dir|" + url);
	}

	@AfterClass
	public static void stop() throws Exception {
		System.clearProperty("tf.filedialog.defaultdir");
		server.stop();
	}

	@Test
	public void opensAndSavesThroughLocalAndRemoteRoots() throws Exception {
		IFileDialog dialog = FileDialogFactory.createFileDialog(null, "Open", JFileChooser.OPEN_DIALOG, 0);
		JFileChooser chooser = ((CustomFileDialog) dialog).chooser;
		CustomFileDialogFileSystemView view = (CustomFileDialogFileSystemView) chooser.getFileSystemView();

		File home = chooser.getCurrentDirectory();
		assertTrue(home instanceof DavRootFileObject);
		assertEquals(url, home.getPath());
		// The roots hold both the remote root and the local "/".
		List<File> roots = Arrays.asList(view.getRoots());
		assertTrue(roots.contains(home));
		assertTrue(roots.contains(new File("/")));
		assertEquals("Team", view.getSystemDisplayName(home));

		List<String> names = new ArrayList<String>();
		for (File file : view.getFiles(home, true)) {
			names.add(file.getName());
			// Icons are compared by identity with the look and feel's stock directory and file
			// icons.
			assertSame(file.isDirectory() ? UIManager.getIcon("FileView.directoryIcon") : UIManager.getIcon("FileView.fileIcon"),
					view.getSystemIcon(file));
		}
		assertTrue(names.containsAll(Arrays.asList("a.txt", "sub")));

		// The new folder must appear on disk under the served folder, and a fresh listing must
		// hold more entries than before.
		File made = view.createNewFolder(home);
		assertTrue(new File(tmp.getRoot(), "remote/" + made.getName()).isDirectory());
		assertTrue(view.getFiles(home, true).length > names.size());

		// A name containing a colon yields an InvalidFileObject rather than a remote file.
		assertTrue(view.createFileObject(home, "bad:name") instanceof InvalidFileObject);
		choose(dialog, chooser, view.createFileObject(home, "a.txt"));
		assertEquals("a.txt", dialog.getFile());
		assertEquals(url, dialog.getDirectory());

		IFileDialog save = FileDialogFactory.createFileDialog(null, "Save", JFileChooser.SAVE_DIALOG, 0);
		JFileChooser saveChooser = ((CustomFileDialog) save).chooser;
		File sub = view.createFileObject(home, "sub");
		saveChooser.setCurrentDirectory(sub);
		// The saved file need not exist; the directory reported is the subfolder's URL with its
		// trailing slash.
		choose(save, saveChooser, saveChooser.getFileSystemView().createFileObject(sub, "new.txt"));
		assertEquals("new.txt", save.getFile());
		assertEquals(url + "sub/", save.getDirectory());
	}

	@Test
	public void startsInTheFolderGivenToTheView() throws Exception {
		// An empty local path leaves the remote folder as the start, and its parent is the remote
		// root.
		File start = new CustomFileDialogFileSystemView(FileSystemView.getFileSystemView(), "", url + "sub/").getDefaultDirectory();
		assertEquals(url + "sub/", start.getPath());
		assertEquals(url, start.getParentFile().getPath());
		start = new CustomFileDialogFileSystemView(FileSystemView.getFileSystemView(), "/no/such/dir", url + "sub/").getDefaultDirectory();
		assertEquals(url + "sub/", start.getPath());
	}

	/**
	 * Shows the dialog, offers an invalid name (refused with a message) and then the file.
	 */
	private static void choose(IFileDialog dialog, JFileChooser chooser, File file) throws Exception {
		// setVisible runs on its own thread because the test joins it only after a file is
		// approved.
		Thread shown = new Thread(() -> dialog.setVisible(true));
		shown.start();
		await(() -> chooser.isShowing());
		// Queued rather than waited on: approving the invalid file raises a message that the test
		// must find and close itself.
		SwingUtilities.invokeLater(() -> {
			chooser.setSelectedFile(InvalidFileObject.getInstance());
			chooser.approveSelection();
		});
		await(() -> find(JOptionPane.class) != null);
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(find(JOptionPane.class)).dispose());
		// After the refusal the chooser is still open.
		assertTrue(chooser.isShowing());
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		// Waits up to 10 seconds; the thread having ended shows the dialog closed on approval.
		shown.join(10000);
		assertFalse(shown.isAlive());
	}

	private interface Condition {
		boolean holds() throws Exception;
	}

	/**
	 * Checks the condition on the event thread up to 200 times, 50 ms apart (about 10 seconds),
	 * and fails if it never held; an exception from the condition is rethrown as
	 * IllegalStateException.
	 */
	private static void await(Condition condition) throws Exception {
		AtomicReference<Boolean> holds = new AtomicReference<Boolean>(false);
		for (int i = 0; i < 200 && !holds.get(); i++) {
			Thread.sleep(50);
			SwingUtilities.invokeAndWait(() -> {
				try {
					holds.set(condition.holds());
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
		}
		assertTrue(holds.get());
	}

	/**
	 * Searches only showing JDialog windows and returns the first match found.
	 */
	private static <T extends Component> T find(Class<T> type) {
		for (Window window : Window.getWindows()) {
			if (window.isShowing() && window instanceof JDialog) {
				T found = find(type, window);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Depth-first: a matching child is returned before any of its descendants, and nested
	 * containers are searched in child order.
	 */
	private static <T extends Component> T find(Class<T> type, Container container) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find(type, (Container) child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
