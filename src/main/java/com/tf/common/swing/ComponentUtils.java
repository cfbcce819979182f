package com.tf.common.swing;

import java.applet.Applet;
import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * Helpers on components.
 */
public final class ComponentUtils {
	private ComponentUtils() {
	}

	/**
	 * @return the applet that holds the component, else its top window
	 */
	public static Component getRootContainer(Component c) {
		for (Component p = c; p != null; p = p.getParent()) {
			if (p instanceof Applet) {
				return p;
			}
		}
		return SwingUtilities.getRoot(c);
	}
}
