package com.tf.common.swing;

import com.tf.common.control.laf.TFTheme;

import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Makes the small parts that the library's controls share, in the style of the current theme.
 */
public class TFUIManager {

	private TFUIManager() {
	}

	/**
	 * Returns a button with an arrow pointing up.
	 */
	public static JButton createUpButton() {
		return new BasicArrowButton(SwingConstants.NORTH);
	}

	/**
	 * Returns a button with an arrow pointing down.
	 */
	public static JButton createDownButton() {
		return new BasicArrowButton(SwingConstants.SOUTH);
	}

	/**
	 * Whether the controls are drawn flat, which the flat Mac theme asks for.
	 */
	public static boolean isFlatStyle() {
		return TFTheme.getThemeId() == TFTheme.MAC_FLAT_THEME;
	}
}
