package com.tf.common.util;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Derives icons from others.
 */
public final class IconUtil {

	private IconUtil() {
	}

	/**
	 * The greyed "restricted" look of the icon; null for a null icon.
	 */
	public static Icon derive(Icon icon) {
		if (icon == null || icon.getIconWidth() <= 0 || icon.getIconHeight() <= 0) {
			return icon;
		}
		BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		icon.paintIcon(null, g, 0, 0);
		g.dispose();
		return new ImageIcon(GrayFilter.createDisabledImage(image));
	}
}
