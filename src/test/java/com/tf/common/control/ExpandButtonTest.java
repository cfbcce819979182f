package com.tf.common.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tf.common.control.laf.TFTheme;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ExpandButtonTest {

	/**
	 * The toolbar's chevron button is narrow beside a horizontal toolbar and flat under a
	 * vertical one; it shows its arrows only while expandable, and a button that can't expand
	 * drops its selection.
	 */
	@Test
	public void paintsTheChevronWhileExpandable() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ExpandButton button = new ExpandButton(SwingConstants.HORIZONTAL);
			assertEquals(new Dimension(11, 23), button.getPreferredSize());
			assertEquals(Integer.MAX_VALUE, button.getMaximumSize().height);
			assertEquals(new Dimension(23, 11), new ExpandButton(SwingConstants.VERTICAL).getPreferredSize());

			button.setSelected(true);
			BufferedImage image = paint(button);
			assertFalse(button.isSelected());
			assertFalse(hasBlack(image));
			// The corner shows the state: plain, then pressed while selected.
			assertEquals(TFTheme.getButtonStartColor().getRGB(), image.getRGB(0, 0));

			button.setExpandable(true);
			button.setSelected(true);
			image = paint(button);
			assertTrue(button.isSelected());
			assertTrue(hasBlack(image));
			assertEquals(TFTheme.getPressedBackground().getRGB(), image.getRGB(0, 0));
		});
	}

	private static BufferedImage paint(ExpandButton button) {
		button.setSize(button.getPreferredSize());
		BufferedImage image = new BufferedImage(button.getWidth(), button.getHeight(),
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		button.paint(g);
		g.dispose();
		return image;
	}

	private static boolean hasBlack(BufferedImage image) {
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				if (image.getRGB(x, y) == Color.BLACK.getRGB()) {
					return true;
				}
			}
		}
		return false;
	}
}
