/*
 * Paints a white panel with a thick, antialiased, pale-blue rounded outline around content padded
 * 14 pixels on every side. paintComponent lets the superclass paint first, then fills the whole
 * area and draws the outline on a copy of the Graphics, so the hint and stroke changes never reach
 * other painting.
 */
package com.tf.notifier.impl.banner;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A panel with a white background and a rounded border.
 * 
 * 
 */
public class RoundedPanel extends JPanel {
	private static final int PADDING = 14;

	private Color background;
	private Color borderColor;

	/**
	 * The 10-pixel stroke is centred on the panel edges, so about half of it falls outside the
	 * bounds and is clipped.
	 */
	private Stroke stroke = new BasicStroke(8 + 2f);

	/**
	 * Creates a RoundedPanel with a 'soft' look.
	 */
	public RoundedPanel() {
		setBorder(BorderFactory.createEmptyBorder(PADDING, PADDING, PADDING, PADDING));
		this.background = Color.white;
		this.borderColor = new Color(195, 213, 224);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Disposed at the end of the method; the caller's Graphics keeps its own state.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// entire visible part
		final int W = getWidth();
		final int H = getHeight();

		g2.setColor(background);
		g2.fillRect(0, 0, W, H);

		g2.setColor(getForeground());
		g2.setStroke(stroke);

		g2.setColor(borderColor);
		g2.drawRoundRect(0, 0, W, H, 20, 20);
		g2.dispose();
	}
}
