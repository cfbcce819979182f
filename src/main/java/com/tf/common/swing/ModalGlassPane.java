package com.tf.common.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;

/**
 * A glass pane that shades the window below it and shows one content component in its middle.
 * While blocking, it takes the mouse input that would reach the window below; otherwise the
 * mouse passes through to the window.
 */
public class ModalGlassPane extends JComponent {

	private static final long serialVersionUID = 1L;

	private static final Color SHADE = new Color(128, 128, 128, 64);

	private final MouseAdapter mouseBlocker = new MouseAdapter() {
	};

	private Component content;
	private boolean blocking;

	public ModalGlassPane() {
		setLayout(new GridBagLayout());
		setOpaque(false);
		setBlockingEnabled(true);
	}

	/**
	 * Shows the component in the middle of the pane, in place of the one shown before.
	 * 
	 * @param comp the component, or null for none
	 */
	public void setContentComponent(Component comp) {
		if (content != null) {
			remove(content);
		}
		content = comp;
		if (comp != null) {
			add(comp);
		}
		revalidate();
		repaint();
	}

	public void setBlockingEnabled(boolean enabled) {
		if (enabled == blocking) {
			return;
		}
		blocking = enabled;
		if (enabled) {
			addMouseListener(mouseBlocker);
			addMouseMotionListener(mouseBlocker);
			addMouseWheelListener(mouseBlocker);
		} else {
			removeMouseListener(mouseBlocker);
			removeMouseMotionListener(mouseBlocker);
			removeMouseWheelListener(mouseBlocker);
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(SHADE);
		g.fillRect(0, 0, getWidth(), getHeight());
	}
}
