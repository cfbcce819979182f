package com.tf.common.swing;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Icon of a given size, with the wrapped icon centered in the space.
 */
public class PaddedIcon implements Icon {
	private Icon icon;
	private int width;
	private int height;
	
	/**
	* @param icon the icon we wrap
	* Defaults to 18 by 18.
	*/
	public PaddedIcon(final Icon icon) {
		this.icon = icon;
		width = 18;
		height = 18;
	}

	/**
	* @param icon the icon we wrap
	* @param w desired width
	* @param h desired height
	*/
	public PaddedIcon(final Icon icon, final int w, final int h) {
		this.icon = icon;
		width = w;
		height = h;
	}

	public int getIconWidth() {
		return width;
	}

	public int getIconHeight() {
		return height;
	}

	public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
		// With no wrapped icon, nothing is painted, but the padded size is still reported.
		if (icon == null) return;
		
		int dx;
		int dy;

		dx = x;
		dy = y;

		int iconWidth = icon.getIconWidth();
			
		// An icon larger than the box is not shrunk; it is drawn from the box origin and
		// overflows.
		if (iconWidth < width) {
			dx += (width - iconWidth) / 2;
		}
		
		int iconHeight = icon.getIconHeight();
		
		if (iconHeight < height) {
			dy += (height - iconHeight) / 2;		
		}

		icon.paintIcon(c, g, dx, dy);
	}
}
