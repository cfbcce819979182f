/*
 * Paints the Aqua menu UIs into images on the event thread and checks their sizes and pixel
 * colours. An item's accelerator is shown in modifier symbols and adds at least its own width,
 * widths are odd, items highlight only when armed, and a bar menu's rollover highlight disappears
 * once another bar menu is selected. paint sizes a component and draws it onto a transparent
 * image, so a pixel of 0 means nothing was painted there.
 */
package com.tf.common.control.laf.aqua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tf.common.control.laf.TFTheme;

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
import javax.swing.UIManager;
import javax.swing.plaf.MenuItemUI;

import org.junit.Test;

public class TFAquaMenuUIsTest {

	/**
	 * The Aqua item shows its accelerator in modifier symbols and sizes for it; items and
	 * menus paint only while highlighted, and a menu of the bar only rolls over while no menu of
	 * the bar is open.
	 */
	@Test
	public void paintsAndSizesAquaMenus() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			TFAquaMenuItemUI ui = (TFAquaMenuItemUI) TFAquaMenuItemUI.createUI(null);
			assertEquals("\u2303\u2325\u21e7\u2318", ui.getKeyModifiersText(InputEvent.CTRL_MASK
					| InputEvent.ALT_GRAPH_MASK | InputEvent.SHIFT_MASK | InputEvent.META_MASK));
			JMenuItem open = new JMenuItem("Open");
			open.setUI(ui);
			// A twin item with no accelerator gives the width to compare against; both sit in
			// popups so they are laid out as popup items.
			JMenuItem plain = new JMenuItem("Open");
			plain.setUI((MenuItemUI) TFAquaMenuItemUI.createUI(null));
			new JPopupMenu().add(open);
			new JPopupMenu().add(plain);
			open.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
					InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
			Dimension size = open.getPreferredSize();
			// The accelerator, Ctrl+Shift+O, is measured as its symbols plus the key, in the
			// accelerator font; the item must be at least that much wider than its twin.
			int accelerator = open.getFontMetrics(UIManager.getFont("MenuItem.acceleratorFont"))
					.stringWidth("\u2303\u21e7O");
			assertTrue(size.width - plain.getPreferredSize().width >= accelerator);
			assertEquals(1, size.width % 2);

			assertEquals(0, paint(open, size).getRGB(2, 2));
			open.setArmed(true);
			BufferedImage image = paint(open, size);
			assertEquals(TFTheme.getSelectionBackground().getRGB(), image.getRGB(2, 2));
			// When armed, the inside takes the selection background and the left edge the
			// selection border colour.
			assertEquals(TFTheme.getSelectionBorderColor().getRGB(), image.getRGB(1, 5));

			JRadioButtonMenuItem radio = new JRadioButtonMenuItem("Wide", true);
			radio.setUI((MenuItemUI) TFAquaRadioButtonMenuItemUI.createUI(null));
			assertEquals(0, paint(radio, size).getRGB(2, 2));
			radio.setArmed(true);
			assertEquals(TFTheme.getMenuSelectionBackground().getRGB(), paint(radio, size).getRGB(2, 2));

			JMenuBar bar = new JMenuBar();
			JMenu file = new JMenu("File");
			JMenu edit = new JMenu("Edit");
			file.setUI((MenuItemUI) TFAquaMenuUI.createUI(null));
			bar.add(file);
			bar.add(edit);
			Dimension menuSize = new Dimension(40, 20);
			// Rollover alone highlights the menu, but after another menu on the bar is selected
			// the same rollover paints nothing.
			file.getModel().setRollover(true);
			assertEquals(TFTheme.getMenuSelectionBackground().getRGB(), paint(file, menuSize).getRGB(2, 2));
			edit.setSelected(true);
			assertEquals(0, paint(file, menuSize).getRGB(2, 2));
		});
	}

	private static BufferedImage paint(JComponent c, Dimension size) {
		c.setSize(size);
		// A new ARGB image starts fully transparent, which the zero-pixel checks rely on.
		BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		c.paint(g);
		g.dispose();
		return image;
	}
}
