/*
 * Tests where MacSystemEnv and SystemEnv put the user configuration folder, and the Mac package
 * file path. Each test points user.home at a new temporary folder and clears
 * tfo.user-config-directory, so the defaults under that home are seen. tearDown puts the three
 * saved properties back and clears the product version.
 */
package com.tf.common.manager;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SystemEnvTest {

	private static final String[] KEYS = {"user.home", "tfo.user-config-directory", "tfo.package.directory"};

	private final Properties saved = new Properties();

	private File dir;

	@Before
	public void setUp() throws Exception {
		TestInstallation.setUp();
		for (String key : KEYS) {
			// Properties.setProperty rejects null, so each key needs a value;
			// TestInstallation.setUp has just set both tfo keys.
			saved.setProperty(key, System.getProperty(key));
		}
		// Canonical so the expected paths compare equal even when the temporary folder is reached
		// through a link.
		dir = Files.createTempDirectory("tfo-env").toFile().getCanonicalFile();
		System.setProperty("user.home", new File(dir, "home").getPath());
		System.clearProperty("tfo.user-config-directory");
	}

	@After
	public void tearDown() {
		System.getProperties().putAll(saved);
		System.clearProperty("tf.feature.productVersion");
	}

	@Test
	public void macKeepsTheConfigurationInLibraryPreferences() {
		MacSystemEnv env = new MacSystemEnv();
		File expected = new File(dir, "home/Library/Preferences/tfo");
		assertEquals(expected.getPath(), env.getUserConfigDirectory());
		// Asking for the folder also creates it.
		assertEquals(true, expected.isDirectory());

		System.setProperty("tfo.package.directory", "/opt/tfo");
		assertEquals("/opt/tfo/tfo.txp", env.getPackageFilePath());
		System.setProperty("tf.feature.productVersion", "3");
		// Product version 3 adds _mac to the package file name.
		assertEquals("/opt/tfo/tfo.txp_mac", env.getPackageFilePath());
	}

	@Test
	public void macUsesAConfiguredFolderAndFallsBackToTheHome() throws Exception {
		System.setProperty("tfo.user-config-directory", dir.getPath());
		// A configured folder gets a tfo subfolder inside it.
		assertEquals(new File(dir, "tfo").getPath(), new MacSystemEnv().getUserConfigDirectory());

		File notAFolder = new File(dir, "file");
		Files.write(notAFolder.toPath(), new byte[0]);
		System.setProperty("tfo.user-config-directory", notAFolder.getPath());
		// When the configured path is a file, not a folder, the home folder is used instead.
		assertEquals(new File(dir, "home/tfo").getPath(), new MacSystemEnv().getUserConfigDirectory());
	}

	@Test
	public void otherPlatformsKeepAHiddenFolder() throws Exception {
		// Outside Mac the folder is the hidden .tfo, under the home or the configured folder.
		assertEquals(new File(dir, "home/.tfo").getPath(), new SystemEnv().getUserConfigDirectory());
		System.setProperty("tfo.user-config-directory", dir.getPath());
		assertEquals(new File(dir, ".tfo").getPath(), new SystemEnv().getUserConfigDirectory());
	}
}
