package com.tf.common.swing;

import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * Helpers on components.
 */
public final class ComponentUtils {
	private ComponentUtils() {
	}

	/**
	 * @return the applet or the top window that holds the component
	 */
	public static Component getRootContainer(Component c) {
		return SwingUtilities.getRoot(c);
	}
}
