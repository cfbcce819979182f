package com.tf.common.awt;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * The usable area of the default screen: its bounds less the insets that task bars and menu
 * bars take. Without a display the area is 800x600 at 0,0.
 */
public class ScreenUtil {

	private ScreenUtil() {
	}

	public static Dimension getScreenSize() {
		return getScreenArea().getSize();
	}

	public static Point getScreenOrigin() {
		return getScreenArea().getLocation();
	}

	private static Rectangle getScreenArea() {
		if (GraphicsEnvironment.isHeadless()) {
			return new Rectangle(0, 0, 800, 600);
		}
		GraphicsConfiguration config = GraphicsEnvironment.getLocalGraphicsEnvironment()
				.getDefaultScreenDevice().getDefaultConfiguration();
		Rectangle area = config.getBounds();
		Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(config);
		area.x += insets.left;
		area.y += insets.top;
		area.width -= insets.left + insets.right;
		area.height -= insets.top + insets.bottom;
		return area;
	}
}
