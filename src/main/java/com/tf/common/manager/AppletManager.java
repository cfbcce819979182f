package com.tf.common.manager;

import javax.swing.JApplet;

/**
 * The applet that hosts the program, when it runs in one.
 */
@SuppressWarnings("removal")
public final class AppletManager {
	private static JApplet applet;

	private AppletManager() {
	}

	public static synchronized void setApplet(JApplet anApplet) {
		applet = anApplet;
	}

	public static synchronized JApplet getApplet() {
		return applet;
	}
}
