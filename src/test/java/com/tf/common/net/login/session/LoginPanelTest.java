/*
 * Drives the sign-in dialog that NosSession.signIn shows, through the Swing event thread, against
 * a local SignInServer started on a free port, whose isPremium is overridden. Shown starts signIn
 * with invokeLater and polls Window.getWindows for the LoginPanel; its signIn method fills the
 * fields, clicks, and polls until the session error changes or the dialog closes. Remembered
 * accounts live in a Preferences node keyed by the server host, cleared before each test and
 * removed after all.
 */
package com.tf.common.net.login.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tf.common.net.login.TicketException;
import com.tf.io.custom.provider.nos.NosFileObject;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.ConnectException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import server.SignInServer;
import server.StorageServer;

/**
 * Signs in through the panel in its dialog, typed into as a user would, against the sign-in
 * stand-in. The stand-in answers every account as not premium; only here, in the tests, is
 * pat@example.com made premium.
 */
public class LoginPanelTest {
	/**
	 * Holds the storage folders and the browser script; JUnit deletes it after the class.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static SignInServer server;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the server pick a free port; getHost then gives the address handed to the
		// client through tf.login.host.
		server = new SignInServer(0, "acme", "docs") {
			protected boolean isPremium(String account) {
				return account.equals("pat@example.com");
			}
		};
		server.addAccount("amy@example.com", "amy-pw");
		server.addAccount("pat@example.com", "pat-pw");
		server.start();
		System.setProperty("tf.login.host", server.getHost());
		// Set for every test; the test that clears it puts it back in finally.
		System.setProperty("tf.component.oem.customizer", "oem.smb.thinkfree.ThinkFreeCustomizer");
	}

	@AfterClass
	public static void stop() throws Exception {
		// Removes the whole node so no accounts stay in the user's Preferences store after the
		// run.
		SignInService.prefsNode(server.getHost()).removeNode();
		server.stop();
	}

	@Before
	public void forget() throws Exception {
		// Without this, accounts, passwords and auto sign-in saved by an earlier test would change
		// what a new dialog does.
		SignInService.prefsNode(server.getHost()).clear();
	}

	/** A sign-in dialog being shown on the event thread. */
	private static class Shown {
		final NosSession session = new NosSession();
		final AtomicReference<UserPermission> result = new AtomicReference<UserPermission>();
		final CountDownLatch closed = new CountDownLatch(1);
		final Window dialog;

		Shown(boolean waitForDialog) throws Exception {
			// signIn runs on the event thread and its result is stored when it returns; closed
			// reaching zero marks that the dialog is done.
			SwingUtilities.invokeLater(() -> {
				result.set(session.signIn(null));
				closed.countDown();
			});
			Window found = null;
			// Polls up to 100 times 50 ms, about 5 s, for a showing window that holds a
			// LoginPanel; skipped when no dialog is expected.
			for (int i = 0; i < 100 && found == null && waitForDialog; i++) {
				Thread.sleep(50);
				for (Window w : Window.getWindows()) {
					if (w.isShowing() && !find(w, LoginPanel.class).isEmpty()) {
						found = w;
					}
				}
			}
			dialog = found;
			// The dialog may be missing only when the caller did not wait for it.
			assertTrue(dialog != null || !waitForDialog);
		}

		<T extends Component> T one(Class<T> type, String text) {
			for (T c : find(dialog, type)) {
				// With null text the first component of the type is taken; otherwise it is cast to
				// AbstractButton, so text works only for buttons and check boxes.
				if (text == null || text.equals(((AbstractButton) c).getText())) {
					return c;
				}
			}
			throw new AssertionError(type + " " + text);
		}

		/** Types the account and password and clicks Sign in; returns the refusal, or null. */
		TicketException signIn(String account, String password) throws Exception {
			// Compared by identity below, so any new TicketException counts as a change, even one
			// with the same code.
			TicketException before = session.getError();
			SwingUtilities.invokeAndWait(() -> {
				((JTextField) one(JComboBox.class, null).getEditor().getEditorComponent()).setText(account);
				one(JPasswordField.class, null).setText(password);
				one(JButton.class, "Sign in").doClick();
			});
			for (int i = 0; i < 100 && session.getError() == before && closed.getCount() > 0; i++) {
				Thread.sleep(50);
			}
			// A closed dialog means success, hence null; otherwise the latest refusal.
			return closed.getCount() == 0 ? null : session.getError();
		}
	}

	@SuppressWarnings("unchecked")
	static <T extends Component> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add((T) child);
			}
			if (child instanceof Container) {
				found.addAll(find((Container) child, type));
			}
		}
		return found;
	}

	@Test
	public void refusesThenSignsInAndKeepsTheSession() throws Exception {
		Shown shown = new Shown(true);
		// A blank account gives -3; addresses without an at sign or without a dot in the domain
		// give -2; a wrong password gives 2; the right password for an account the server does not
		// report premium gives 4.
		assertEquals(-3, shown.signIn(" ", "x").getCode());
		assertEquals(-2, shown.signIn("amy.example.com", "x").getCode());
		assertEquals(-2, shown.signIn("amy@example", "x").getCode());
		assertEquals(2, shown.signIn("amy@example.com", "wrong").getCode());
		assertEquals(4, shown.signIn("amy@example.com", "amy-pw").getCode());
		// The account is accepted in mixed case and comes back lowercased as the user id.
		assertNull(shown.signIn("Pat@Example.com", "pat-pw"));
		assertTrue(shown.closed.await(5, TimeUnit.SECONDS));

		UserPermission permission = shown.result.get();
		assertEquals("pat@example.com", permission.getUserId());
		assertTrue(permission.isPremiumUser());
		// The session id is live on the server and is the ticket LoginSessionHelper keeps; its
		// user id is stored encoded.
		assertTrue(server.isSession(permission.getSession().getSessionId()));
		LoginSessionHelper helper = LoginSessionHelper.getInstance();
		assertEquals(permission.getSession().getSessionId(), helper.getTicket());
		assertEquals("pat@example.com", SignInService.decodeLoginText(helper.getUserId()));
	}

	@Test
	public void signsInAndKeepsThePermissionWithoutAnOemCustomizer() throws Exception {
		// Without the customizer, the permission still has to be saved so loadPermission returns
		// it.
		System.clearProperty("tf.component.oem.customizer");
		try {
			Shown shown = new Shown(true);
			assertEquals(4, shown.signIn("amy@example.com", "amy-pw").getCode());
			assertNull(shown.signIn("pat@example.com", "pat-pw"));
			assertTrue(shown.closed.await(5, TimeUnit.SECONDS));
			assertEquals("pat@example.com", SignInService.loadPermission().getUserId());
		} finally {
			System.setProperty("tf.component.oem.customizer", "oem.smb.thinkfree.ThinkFreeCustomizer");
		}
	}

	@Test
	public void recentAccountsRememberedPasswordAndAutoSignInComeBack() throws Exception {
		Shown first = new Shown(true);
		SwingUtilities.invokeAndWait(() -> first.one(JCheckBox.class, "Remember password").doClick());
		assertEquals(2, first.signIn("amy@example.com", "wrong").getCode());
		SwingUtilities.invokeAndWait(() -> first.one(JCheckBox.class, "Sign in automatically").doClick());
		// After both boxes are ticked, Remember password is still selected.
		assertTrue(first.one(JCheckBox.class, "Remember password").isSelected());
		assertNull(first.signIn("pat@example.com", "pat-pw"));
		assertTrue(first.closed.await(5, TimeUnit.SECONDS));

		Preferences prefs = SignInService.prefsNode(server.getHost());
		// Most recent first: the account signed in last is account0, and even the account tried
		// only with a wrong password is remembered.
		assertEquals("pat@example.com", prefs.get("account0", null));
		assertEquals("amy@example.com", prefs.get("account1", null));

		AtomicReference<LoginPanel> panel = new AtomicReference<LoginPanel>();
		// A new panel, built on the event thread, reads the remembered accounts and selects the
		// first.
		SwingUtilities.invokeAndWait(() -> panel.set(new LoginPanel(new NosSession())));
		JComboBox<?> accounts = find(panel.get(), JComboBox.class).get(0);
		assertEquals("pat@example.com", accounts.getSelectedItem());
		SwingUtilities.invokeAndWait(() -> accounts.setSelectedIndex(1));
		assertEquals("amy@example.com", ((JTextField) accounts.getEditor().getEditorComponent()).getText());
		assertTrue(panel.get().isRememberPassword() && panel.get().isAutoSignIn());
		// The remembered password comes back as 128 characters, not the typed text.
		assertEquals(64 * 2, panel.get().getPassword().length());

		// a new dialog signs in by itself with the remembered password
		Shown again = new Shown(false);
		assertTrue(again.closed.await(5, TimeUnit.SECONDS));
		assertEquals("pat@example.com", again.result.get().getUserId());
	}

	@Test
	public void signsOut() throws Exception {
		Shown shown = new Shown(true);
		shown.signIn("pat@example.com", "pat-pw");
		assertTrue(shown.closed.await(5, TimeUnit.SECONDS));
		String ticket = LoginSessionHelper.getInstance().getTicket();
		assertTrue(server.isSession(ticket));
		// Signing out ends the session both locally and on the server.
		LoginSessionHelper.getInstance().signOut();
		assertFalse(LoginSessionHelper.getInstance().isSignedIn());
		assertFalse(server.isSession(ticket));
	}

	@Test
	public void theSignedInSessionOpensTheOnlineStorage() throws Exception {
		Shown shown = new Shown(true);
		shown.signIn("pat@example.com", "pat-pw");
		assertTrue(shown.closed.await(5, TimeUnit.SECONDS));
		new File(tmp.getRoot(), "storage/pat@example.com/Team").mkdirs();
		// The storage root holds one folder per account; the server is given the account with the
		// current ticket.
		StorageServer storage = new StorageServer(new File(tmp.getRoot(), "storage"), 0);
		storage.addAccount("pat@example.com", LoginSessionHelper.getInstance().getTicket());
		storage.start();
		// Declared outside the try so it can be used after the storage server stops.
		NosFileObject team;
		try {
			team = new NosFileObject(storage.getUrl() + "pat@example.com/Team/");
			assertTrue(team.isDirectory());
		} finally {
			storage.stop();
		}
		// the storage can no longer be reached: the session is dropped
		try {
			// With the server stopped the read fails with ConnectException, and the helper is then
			// signed out.
			team.getInputStream();
			fail();
		} catch (ConnectException e) {
			assertFalse(LoginSessionHelper.getInstance().isSignedIn());
		}
	}

	@Test
	public void signUpButtonOpensTheSignUpPage() throws Exception {
		File opened = new File(tmp.getRoot(), "opened");
		File browser = tmp.newFile("browser.sh");
		// A shell script stands in as browser: it writes its first argument to the opened file;
		// tf.browser points at it.
		Files.write(browser.toPath(), ("#!/bin/sh\necho \"$1\" > " + opened + "\n").getBytes(StandardCharsets.UTF_8));
		browser.setExecutable(true);
		System.setProperty("tf.browser", browser.getPath());
		try {
			Shown shown = new Shown(true);
			SwingUtilities.invokeAndWait(() -> shown.one(JButton.class, "Sign up").doClick());
			assertTrue(shown.closed.await(5, TimeUnit.SECONDS));
			// The browser runs as its own process, so this polls up to about 5 s for the file to
			// be written.
			for (int i = 0; i < 100 && opened.length() == 0; i++) {
				Thread.sleep(50);
			}
			// trim drops the line end that echo adds.
			assertEquals("http://member.office.example/pages/signup.jsp",
					new String(Files.readAllBytes(opened.toPath()), StandardCharsets.UTF_8).trim());
		} finally {
			System.clearProperty("tf.browser");
		}
	}
}
