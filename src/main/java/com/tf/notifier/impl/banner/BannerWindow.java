package com.tf.notifier.impl.banner;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * BannerWindow is the GUI item used to display banners.
 * 
 */
public class BannerWindow extends JWindow {
	private static final int TOP_MARGIN = 40;
	private JLabel messageLabel;
	private RoundedPanel panel;
	private BannerType type;
	private Window owner;
	private Shape shape;

	/**
	 * Creates a BannerWindow with no owner and type {@link BannerType#INFORMATION}.
	 */
	public BannerWindow() {
		this(null, BannerType.INFORMATION, null);
	}

	/**
	 * Creates a BannerWindow with the given type and no owner.
	 * 
	 * @param type
	 *            the type of banner being used
	 */
	public BannerWindow(BannerType type) {
		this(null, type, null);
	}

	/**
	 * Creates a BannerWindow for the given parent window with the given type and message.
	 * 
	 * @param owner
	 *            the parent window
	 * @param type
	 *            the type of banner being used
	 * @param message
	 *            the message to display
	 */
	public BannerWindow(Window owner, BannerType type, String message) {
		setLayout(new BorderLayout());

		panel = new RoundedPanel();
		messageLabel = new JLabel(message, SwingConstants.CENTER);
		messageLabel.setFont(messageLabel.getFont().deriveFont(Font.BOLD, 16f));
		messageLabel.setOpaque(false);
		panel.add(messageLabel);

		add(panel);
		addMouseListener(new DismissListener(this));

		this.type = type;
		this.owner = owner;
		setAlwaysOnTop(true);
	}

	/**
	 * Sets the displayed message, resizes the window to fit it and repositions it.
	 * 
	 * @param message
	 *            the message to display
	 */
	public void setMessage(String message) {
		messageLabel.setText(message);
		// pack() must come before reposition(), which reads getWidth() to place the window.
		pack();
		reposition();
	}

	/**
	 * Sets the bounds for the window and shapes it as a rounded rectangle.
	 * 
	 * @param x
	 *            the x coordinate of the window.
	 * @param y
	 *            the y coordinate of the window.
	 * @param width
	 *            the width of the window.
	 * @param height
	 *            the height of the window.
	 */
	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);

		// Every resize, including the one pack() triggers, rebuilds the shape so its 20px corners
		// match the new size.
		shape = new RoundRectangle2D.Double(0, 0, width, height, 20, 20);
		try {
			setShape(shape);
		} catch (UnsupportedOperationException ex) {
			// Where the screen can't shape windows, the window stays rectangular.
		}
	}

	private void reposition() {
		if (type == BannerType.INFORMATION) {
			// Right edge flush with the screen, 40px down.
			setLocation(Toolkit.getDefaultToolkit().getScreenSize().width - getWidth(), TOP_MARGIN);
		} else {
			// A null owner centres the window on the screen.
			setLocationRelativeTo(owner);
		}
	}
}
