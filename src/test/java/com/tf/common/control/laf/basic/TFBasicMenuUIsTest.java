package com.tf.common.control.laf.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tf.common.control.laf.TFTheme;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.MenuItemUI;
import javax.swing.plaf.SeparatorUI;

import org.junit.Test;

public class TFBasicMenuUIsTest {

	/**
	 * A menu of a plain item with an accelerator, a radio item, a separator and a submenu, all
	 * in the basic UIs: the icon strip runs down the popup, the items share their columns and the
	 * armed or open ones are highlighted.
	 */
	@Test
	public void paintsTheIconStripAndSharesColumns() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JMenu menu = install(new JMenu("File"), TFBasicMenuUI.createUI(null));
			new JMenuBar().add(menu);
			JMenuItem open = install(new JMenuItem("Open"), TFBasicMenuItemUI.createUI(null));
			open.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK));
			JMenuItem wide = install(new JRadioButtonMenuItem("A much wider label", true),
					TFBasicRadioButtonMenuItemUI.createUI(null));
			JPopupMenu.Separator separator = new JPopupMenu.Separator();
			separator.setUI((SeparatorUI) TFBasicPopupMenuSeparatorUI.createUI(separator));
			JMenu sub = install(new JMenu("More"), TFBasicMenuUI.createUI(null));
			int alone = open.getPreferredSize().width;
			menu.add(open);
			menu.add(wide);
			menu.getPopupMenu().add(separator);
			menu.add(sub);

			// Each item widens to the widest text it has seen in its popup, and reserves the
			// widest accelerator; sizes are odd.
			wide.getPreferredSize();
			Dimension size = open.getPreferredSize();
			assertTrue(size.width > alone);
			assertEquals(1, size.width % 2);
			assertEquals(1, size.height % 2);

			BufferedImage image = paint(open, size.width, size.height);
			assertStrip(image.getRGB(4, 5));
			assertEquals(TFTheme.getMenuBackground().getRGB(), image.getRGB(size.width - 2, 1));
			// The accelerator text lies right of the item's own text.
			assertTrue(hasInk(image, size.width / 2, size.width - 4));
			open.setArmed(true);
			image = paint(open, size.width, size.height);
			assertEquals(TFTheme.getMenuSelectionBackground().getRGB(), image.getRGB(2, 2));
			assertEquals(TFTheme.getSelectionBorderColor().getRGB(), image.getRGB(1, 5));

			image = paint(separator, 100, 2);
			assertStrip(image.getRGB(4, 1));
			assertEquals(separator.getForeground().getRGB(), image.getRGB(50, 0));

			image = paint(sub, 80, 21);
			assertStrip(image.getRGB(4, 10));
			menu.setSelected(true);
			image = paint(menu, 40, 21);
			assertEquals(TFTheme.getMenuSelectionBackground().getRGB(), image.getRGB(2, 2));
		});
	}

	private static <T extends JMenuItem> T install(T item, Object ui) {
		item.setUI((MenuItemUI) ui);
		return item;
	}

	static BufferedImage paint(JComponent c, int width, int height) {
		c.setSize(width, height);
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		c.paint(g);
		g.dispose();
		return image;
	}

	/** The pixel lies within the icon strip's gradient. */
	static void assertStrip(int rgb) {
		Color c = new Color(rgb);
		Color start = TFTheme.getMenuIconAreaStartColor();
		Color end = TFTheme.getMenuIconAreaEndColor();
		assertTrue(c.toString(), between(c.getRed(), start.getRed(), end.getRed())
				&& between(c.getGreen(), start.getGreen(), end.getGreen())
				&& between(c.getBlue(), start.getBlue(), end.getBlue()));
	}

	private static boolean between(int value, int a, int b) {
		return Math.min(a, b) <= value && value <= Math.max(a, b);
	}

	/** Whether something is drawn on the menu background between the two columns. */
	private static boolean hasInk(BufferedImage image, int from, int to) {
		for (int x = from; x < to; x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				if (image.getRGB(x, y) != TFTheme.getMenuBackground().getRGB()) {
					return true;
				}
			}
		}
		return false;
	}
}
