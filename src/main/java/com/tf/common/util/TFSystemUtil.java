package com.tf.common.util;

import java.awt.Desktop;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Calls into the operating system.
 */
public final class TFSystemUtil {

	private static final String INVALID_NAME_CHARS = "\\/:*?\"<>|";

	private TFSystemUtil() {
	}

	/**
	 * Opens the URL in the browser: the command that the system property <code>tf.browser</code>
	 * names, given the URL as its argument, or else the desktop's default browser.
	 */
	public static void openUrl(String url) throws MalformedURLException, IOException {
		URL target = new URL(url);
		String browser = System.getProperty("tf.browser");
		if (browser != null && browser.length() > 0) {
			new ProcessBuilder(browser, target.toString()).inheritIO().start();
			return;
		}
		if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			throw new IOException("No browser to open " + url);
		}
		try {
			Desktop.getDesktop().browse(target.toURI());
		} catch (URISyntaxException e) {
			throw new MalformedURLException(e.getMessage());
		}
	}

	/**
	 * Whether the name can be given to a file: not empty, no path separator and none of the
	 * characters that file systems refuse.
	 */
	public static boolean isValidFileName(String name) {
		if (name == null || name.trim().length() == 0) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (c < ' ' || INVALID_NAME_CHARS.indexOf(c) >= 0) {
				return false;
			}
		}
		return true;
	}
}
