/*
 * Saves user settings through UserProfile, reads the written file as plain Properties, edits it,
 * then loads it back and checks the values and the change events. The profile file sits in the
 * config folder TestInstallation sets up. Later parts check that tricky WebDAV entries survive a
 * save and load, and that a failing save leaves the file as it was.
 */
package com.tf.common.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

public class UserProfileTest {

	@BeforeClass
	public static void setUpInstallation() throws Exception {
		TestInstallation.setUp();
	}

	@Test
	public void savesTheSettingsToTheProfileFileAndLoadsThemBack() throws Exception {
		UserProfile profile = UserProfile.getInstance();
		// Written below as a plain file that Properties can read and write.
		File file = new File(profile.getLocalConfigDir(), "profile");
		profile.setInfoUsername("Kim");
		Hashtable<String, String> folders = new Hashtable<String, String>();
		folders.put("Team", "http://localhost/dav/");
		profile.setWebdavTable(folders);
		profile.setDialogSize(640, 480);
		profile.setToolbarShape(UserProfile.TOOLBAR_SHAPE_HORIZONTAL);
		profile.saveProfile();

		Properties saved = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			saved.load(in);
		}
		assertEquals("Kim", saved.getProperty(UserProfile.INFO_USERNAME));
		// A WebDAV entry is stored as name, bar, address; the dialog size as width, comma, height.
		assertEquals("Team|http://localhost/dav/", saved.getProperty(UserProfile.WEBDAV_LIST));
		assertEquals("640,480", saved.getProperty(UserProfile.FILE_DIALOG_SIZE));

		// Editing the file directly stands for changes made outside this profile object.
		saved.setProperty(UserProfile.INFO_USERNAME, "Lee");
		saved.setProperty(UserProfile.TOOLBAR_SHAPE, String.valueOf(UserProfile.TOOLBAR_SHAPE_VERTICAL));
		saved.setProperty(UserProfile.FILE_DIALOG_LOCATION, "10,20");
		try (OutputStream out = new FileOutputStream(file)) {
			saved.store(out, null);
		}
		// A one-element array so the listener lambda can count.
		int[] toolbarEvents = new int[1];
		profile.addChangeListener(e -> toolbarEvents[0] += UserProfile.TOOLBAR_MODIFIED.equals(e.getPropertyName()) ? 1 : 0);
		assertTrue(profile.loadProfile());
		assertEquals("Lee", profile.getInfoUsername());
		assertEquals(UserProfile.TOOLBAR_SHAPE_VERTICAL, profile.getToolbarShape());
		// Exactly one TOOLBAR_MODIFIED event, for the shape changing from horizontal to vertical.
		assertEquals(1, toolbarEvents[0]);
		assertEquals(20, profile.getDialogLocation().y);
		assertEquals("http://localhost/dav/", profile.getWebdavTable().get("Team"));

		// an empty part or the separators in a name or an address come back as they were set
		folders.put("Empty", "");
		folders.put("A, B|C", "http://localhost/a,b|c%20d/");
		profile.setWebdavTable(folders);
		profile.saveProfile();
		assertTrue(profile.loadProfile());
		// The whole table, including the empty address and the names with comma and bar, comes
		// back equal.
		assertEquals(folders, profile.getWebdavTable());

		// a save that fails says so, and the file keeps the last saved profile
		profile.setInfoUsername(null);
		try {
			profile.saveProfile();
			fail();
		} catch (IOException e) {
		}
		// The name from the edited file is read back, so the failed save did not touch it.
		assertTrue(profile.loadProfile());
		assertEquals("Lee", profile.getInfoUsername());
	}
}
