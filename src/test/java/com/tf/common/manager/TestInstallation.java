package com.tf.common.manager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * An installation in a temporary folder: a package folder with the properties file that
 * AppManager loads at start, and a user configuration folder. Every test that reaches AppManager,
 * SystemEnv or UserProfile sets it up first, since those keep what they read for the whole run.
 */
public final class TestInstallation {

	private static File root;

	private TestInstallation() {
	}

	public static synchronized File setUp() throws IOException {
		if (root == null) {
			root = Files.createTempDirectory("tfo-install").toFile();
			File config = new File(root, "config");
			config.mkdir();
			Files.write(new File(root, "tfo.properties").toPath(), String.join("\n",
					"# installation",
					"BUILD=1480.97",
					"DEFAULT_APPS=write:3.5:Word processor,calc:3.5,broken",
					"write_ATTR=Write:com.example.Write:doc,docx:Edit:true:true",
					"calc_ATTR=Calc:com.example.Calc:xls:View:false:true:calcfonts",
					"write_WARNING=Line one\\nLine two",
					"ChecksumZIP=a.zip,b.zip,c.zip",
					"ChecksumVALUE=11,,33",
					"SizeVALUE=100,200,300",
					"tfo.locale.ui=en_US:English,ko_KR:Korean",
					"tfo.locale.app=en_US,ja_JP").getBytes(StandardCharsets.UTF_8));
			System.setProperty("tf.feature.propertiesFile", "true");
			System.setProperty("tfo.package.directory", root.getPath());
			System.setProperty("tfo.user-config-directory", config.getPath());
		}
		return root;
	}
}
