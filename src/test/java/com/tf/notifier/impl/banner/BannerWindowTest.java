/*
 * Checks the banner window on the Swing event thread, using invokeAndWait. One test checks that a
 * banner shows its latest message, is centred horizontally on its owner, takes a rounded shape
 * where the screen supports it, and is disposed by a click. The other checks that an information
 * banner with no owner sits at the top right of the screen.
 */
package com.tf.notifier.impl.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsDevice;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class BannerWindowTest {

	private static JLabel labelOf(BannerWindow banner) {
		// Walks the tree the banner builds (content pane, then a RoundedPanel, then the label), so
		// any change to that layout breaks this helper.
		return (JLabel) ((RoundedPanel) banner.getContentPane().getComponent(0)).getComponent(0);
	}

	@Test
	public void bannerAppearsWithItsTextAndGoesOnClick() throws Exception {
		JFrame owner = new JFrame();
		// A one-element array lets the lambda hand the banner out of the event thread.
		BannerWindow[] banner = new BannerWindow[1];
		SwingUtilities.invokeAndWait(() -> {
			owner.setBounds(100, 100, 400, 300);
			owner.setVisible(true);
			banner[0] = new BannerWindow(owner, BannerType.WARNING, "Saving");
			banner[0].setMessage("Saved");
			banner[0].setVisible(true);
		});
		BannerWindow shown = banner[0];
		assertTrue(shown.isShowing());
		assertEquals("Saved", labelOf(shown).getText());
		Rectangle bounds = shown.getBounds();
		// One pixel of slack allows for rounding when the banner's width is halved.
		assertEquals(owner.getBounds().getCenterX(), bounds.getCenterX(), 1);
		// A shape is checked only where per-pixel transparency is supported, since only there can
		// the window have one.
		if (shown.getGraphicsConfiguration().getDevice()
				.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSPARENT)) {
			assertEquals(bounds.width, shown.getShape().getBounds().width);
		}

		// A click at (5, 5) disposes the banner, which isDisplayable then reports as false.
		SwingUtilities.invokeAndWait(() -> shown.dispatchEvent(
				new MouseEvent(shown, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
		assertFalse(shown.isDisplayable());
		owner.dispose();
	}

	@Test
	public void informationBannerSitsAtTheTopRight() throws Exception {
		BannerWindow banner = new BannerWindow(BannerType.INFORMATION);
		SwingUtilities.invokeAndWait(() -> banner.setMessage("New mail"));
		// The right edge meets the screen's width, and the top sits 40 pixels down.
		assertEquals(Toolkit.getDefaultToolkit().getScreenSize().width, banner.getX() + banner.getWidth());
		assertEquals(40, banner.getY());
		banner.dispose();
	}
}
