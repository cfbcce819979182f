package com.tf.common.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.tf.common.control.laf.TFTheme;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;
import javax.swing.plaf.UIResource;

import org.junit.Test;

public class TFPanelTest {

	/**
	 * The panel takes its background from a theme index, and with a second index paints a
	 * gradient between the two; a new panel keeps the look and feel's background.
	 */
	@Test
	public void paintsThemeColourAndGradient() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			TFPanel panel = new TFPanel();
			assertTrue(panel.getBackground() instanceof UIResource);
			panel.setSize(100, 10);

			panel.setBackgroundIndex(4);
			panel.updateUI();
			assertEquals(TFTheme.getColor(4), panel.getBackground());
			assertEquals(TFTheme.getColor(4).getRGB(), paint(panel).getRGB(50, 5));

			panel.setColorIndices(4, 8);
			BufferedImage image = paint(panel);
			assertEquals(TFTheme.getColor(8).getRGB(), image.getRGB(0, 5));
			assertNotEquals(image.getRGB(0, 5), image.getRGB(50, 5));
			// Style 3 runs the gradient the other way, down the panel.
			panel.setFillStyle(TFPanel.STYLE_3);
			panel.setSize(10, 100);
			image = paint(panel);
			assertEquals(image.getRGB(0, 50), image.getRGB(9, 50));
			assertNotEquals(image.getRGB(5, 0), image.getRGB(5, 50));
		});
	}

	private static BufferedImage paint(TFPanel panel) {
		BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(),
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		panel.paint(g);
		g.dispose();
		return image;
	}
}
