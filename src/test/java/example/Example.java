package example;

import com.tf.common.control.impl.FileDialogFactory;
import com.tf.common.control.impl.IFileDialog;
import com.tf.common.net.login.session.NosSession;
import com.tf.common.net.login.session.UserPermission;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import server.SignInServer;
import server.SmbGateway;
import server.StorageServer;
import server.WebdavServer;

/**
 * What an application that uses the library does: it starts the servers it works with (the
 * WebDAV server and the stand-ins from stubs/, over folders with a sample file each), registers
 * the remote file systems by the system properties the library reads, shows the sign-in panel
 * with the OEM customizer, then opens the file dialog over the local and remote roots.
 * <p>
 * Run it with the README's command.
 */
public final class Example {

	private Example() {
	}

	public static void main(String[] args) throws Exception {
		File home = Files.createTempDirectory("tf-example").toFile();
		WebdavServer dav = WebdavServer.start(folder(home, "dav", "docs").getParentFile(), 0, "bob", "secret");
		SignInServer signIn = new SignInServer(0, "acme", "docs");
		signIn.addAccount("amy@example.com", "secret");
		signIn.start();
		StorageServer storage = new StorageServer(folder(home, "storage", "amy@example.com").getParentFile(), 0);
		storage.addAccount("amy@example.com", "s1");
		storage.start();
		SmbGateway smb = new SmbGateway(folder(home, "smb", "share").getParentFile(), 0);
		smb.addAccount("sam", "secret");
		smb.start();

		System.setProperty("tf.custom.protocols", "Team,dav,,/docs/,http," + host(dav.getUrl()) + ",bob,,secret"
				+ "|Store,nos,,/amy@example.com/,http," + host(storage.getUrl()) + ",amy@example.com,,s1"
				+ "|Share,smb,,/share/,http," + host(smb.getUrl()) + ",sam,,secret");
		System.setProperty("tfo.protocol.custom.pkgs", "com.tf.smb.cph");
		System.setProperty("tf.login.host", signIn.getHost());
		System.setProperty("tf.component.oem.customizer", "oem.smb.thinkfree.ThinkFreeCustomizer");

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				NosSession session = new NosSession();
				UserPermission user = session.signIn(null);
				System.out.println(user != null ? "Signed in: " + user.getUserId() : "Not signed in: " + session.getError());

				IFileDialog dialog = FileDialogFactory.createFileDialog(null, "Open", JFileChooser.OPEN_DIALOG, 0);
				dialog.setVisible(true);
				System.out.println("Chosen: " + (dialog.getFile() == null ? null : dialog.getDirectory() + dialog.getFile()));
			}
		});
		dav.stop();
		signIn.stop();
		storage.stop();
		smb.stop();
		System.exit(0);
	}

	/**
	 * Makes home/server/name with a sample file in it.
	 */
	private static File folder(File home, String server, String name) throws Exception {
		File folder = new File(new File(home, server), name);
		folder.mkdirs();
		Files.write(new File(folder, "readme.txt").toPath(), ("A file on " + name + "\n").getBytes(StandardCharsets.UTF_8));
		return folder;
	}

	private static String host(String url) {
		return url.substring(url.indexOf("//") + 2, url.indexOf('/', url.indexOf("//") + 2));
	}
}
