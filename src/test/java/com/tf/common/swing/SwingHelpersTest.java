/*
 * Unit checks for several small Swing helpers: MouseActionDispatcher with MouseStroke bindings,
 * PaddedIcon, PopupFocusWrapper, and PropertyChangeDispatcher fired through
 * PropertyChangeRunnable. The mouse and icon tests run on components and images that are never
 * shown. The popup test shows a real frame and polls for focus, and the property test waits on a
 * latch for delivery on the event dispatch thread.
 */
package com.tf.common.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class SwingHelpersTest {

	private static BufferedImage white(int w, int h) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, w, h);
		g.dispose();
		return img;
	}

	private static MouseEvent click(JPanel panel, int clickCount) {
		// Button-1 click with no modifiers at (5, 5); only the click count varies between calls.
		return new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, clickCount, false, MouseEvent.BUTTON1);
	}

	@Test
	public void mouseStrokeRunsItsBoundActionOnlyOnAMatchingEvent() {
		JPanel panel = new JPanel();
		List<ActionEvent> fired = new ArrayList<ActionEvent>();
		panel.getActionMap().put("open", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				fired.add(e);
			}
		});
		MouseActionDispatcher parent = new MouseActionDispatcher();
		// The binding lives only on the parent and the child dispatcher has none, so a match must
		// come through setParent. The action is found by name in the panel's ActionMap.
		parent.bind(MouseStroke.create(MouseEvent.MOUSE_CLICKED, 0, 2, MouseStroke.BUTTON1), "open");
		MouseActionDispatcher dispatcher = new MouseActionDispatcher();
		dispatcher.setParent(parent);
		panel.addMouseListener(dispatcher);

		// A single click does not match the count-2 stroke, so nothing fires.
		panel.dispatchEvent(click(panel, 1));
		assertEquals(0, fired.size());
		panel.dispatchEvent(click(panel, 2));
		assertEquals(1, fired.size());
		assertSame(panel, fired.get(0).getSource());
	}

	@Test
	public void paddedIconCentresItsIcon() {
		Icon dot = new Icon() {
			public void paintIcon(java.awt.Component c, Graphics g, int x, int y) {
				g.setColor(Color.RED);
				g.fillRect(x, y, 10, 10);
			}

			public int getIconWidth() {
				return 10;
			}

			public int getIconHeight() {
				return 10;
			}
		};
		// A 10-pixel icon in an 18-pixel box leaves 4 pixels on each side, so pixel 3 stays white,
		// pixels 4 to 13 are red and pixel 14 is white again.
		PaddedIcon icon = new PaddedIcon(dot);
		BufferedImage img = white(18, 18);
		// A null component is passed, so painting must not depend on one.
		icon.paintIcon(null, img.getGraphics(), 0, 0);
		assertEquals(18, icon.getIconWidth());
		assertEquals(Color.WHITE.getRGB(), img.getRGB(3, 3));
		assertEquals(Color.RED.getRGB(), img.getRGB(4, 4));
		assertEquals(Color.RED.getRGB(), img.getRGB(13, 13));
		assertEquals(Color.WHITE.getRGB(), img.getRGB(14, 14));
	}

	private static void waitForFocus(JTextField field) throws InterruptedException {
		// Focus moves asynchronously, so this polls up to about five seconds before asserting.
		for (int i = 0; i < 100 && !field.isFocusOwner(); i++) {
			Thread.sleep(50);
		}
		assertTrue(field.isFocusOwner());
	}

	@Test
	public void popupGivesTheFocusBackToItsOwner() throws Exception {
		JFrame frame = new JFrame();
		JTextField owner = new JTextField(10);
		JTextField other = new JTextField(10);
		JLabel tip = new JLabel("tip");
		PopupFocusWrapper[] popup = new PopupFocusWrapper[1];
		SwingUtilities.invokeAndWait(() -> {
			frame.add(owner, BorderLayout.NORTH);
			frame.add(other, BorderLayout.SOUTH);
			frame.pack();
			frame.setVisible(true);
			// The popup is anchored at owner, and owner is given to the wrapper as the component
			// to refocus.
			popup[0] = new PopupFocusWrapper(PopupFactory.getSharedInstance().getPopup(owner, tip, 0, 0), owner);
			popup[0].show();
		});
		assertTrue(tip.isShowing());
		// Focus is moved to the other field first, so the later check shows that hiding the popup
		// actively returns focus to owner.
		SwingUtilities.invokeAndWait(() -> other.requestFocusInWindow());
		waitForFocus(other);
		SwingUtilities.invokeAndWait(() -> popup[0].hide());
		assertFalse(tip.isShowing());
		waitForFocus(owner);
		frame.dispose();
	}

	@Test
	public void propertyChangeIsFiredWhereTheRunnableRuns() throws Exception {
		Object bean = new Object();
		PropertyChangeDispatcher dispatcher = new PropertyChangeDispatcher(bean);
		PropertyChangeEvent event = new PropertyChangeEvent(bean, "zoom", 1, 2);
		List<PropertyChangeEvent> received = new ArrayList<PropertyChangeEvent>();
		// The latch counts down only when the listener runs on the event dispatch thread, so
		// delivery on any other thread leaves it waiting until the five-second timeout fails the
		// test.
		CountDownLatch onEdt = new CountDownLatch(1);
		dispatcher.addPropertyChangeListener(e -> {
			received.add(e);
			if (SwingUtilities.isEventDispatchThread()) {
				onEdt.countDown();
			}
		});
		// invokeLater runs the runnable on the event dispatch thread, where it is expected to fire
		// the event through the dispatcher.
		SwingUtilities.invokeLater(new PropertyChangeRunnable(dispatcher, event));
		assertTrue(onEdt.await(5, TimeUnit.SECONDS));
		// The listener must receive the same event instance, not a copy.
		assertSame(event, received.get(0));
	}
}
