/*
 * Lays out Strut and Glue components in a JPanel and checks exact bounds, first for EdgeLayout,
 * then for DialogLayout with weighted columns. Struts fix a preferred size; Glue components take
 * whatever room is left.
 */
package com.tf.common.layout;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;

import org.junit.Test;

public class LayoutTest {

	private static Strut strut(int width, int height) {
		Strut strut = new Strut();
		strut.setPreferredSize(new Dimension(width, height));
		return strut;
	}

	private static Component add(JPanel panel, Component comp, Object constraints) {
		panel.add(comp, constraints);
		return comp;
	}

	@Test
	public void edgeLayoutStacksComponentsAlongTheEdges() {
		// Gaps of 2 between stacked pieces: north1 at y 0, north2 at 12, the middle band from 24
		// to 78 (south takes 80 to 100), west 0..30, east 160..200, center 32..158, width 126.
		JPanel panel = new JPanel(new EdgeLayout(2, 2));
		Component north1 = add(panel, strut(10, 10), EdgeLayout.NORTH);
		Component north2 = add(panel, strut(10, 10), EdgeLayout.NORTH);
		Component south = add(panel, strut(10, 20), EdgeLayout.SOUTH);
		Component west = add(panel, strut(30, 10), EdgeLayout.WEST);
		Component east = add(panel, strut(40, 10), EdgeLayout.EAST);
		Component center = add(panel, new Glue(), EdgeLayout.CENTER);
		panel.setSize(200, 100);
		panel.doLayout();

		assertEquals(new Rectangle(0, 0, 200, 10), north1.getBounds());
		assertEquals(new Rectangle(0, 12, 200, 10), north2.getBounds());
		assertEquals(new Rectangle(0, 80, 200, 20), south.getBounds());
		assertEquals(new Rectangle(160, 24, 40, 54), east.getBounds());
		assertEquals(new Rectangle(0, 24, 30, 54), west.getBounds());
		assertEquals(new Rectangle(32, 24, 126, 54), center.getBounds());
	}

	@Test
	public void dialogLayoutSharesExtraRoomByWeight() {
		// Column widths before spreading: 20, 0, 30, 0 with gaps of 2. The spanning strut needs
		// 100 but columns 0..2 give 20+0+30+2*2 = 54, so column 2 grows by 46 to 76; preferred
		// width 20+0+76+0+3*2 = 102, height 15+2+5 = 22.
		JPanel panel = new JPanel(new DialogLayout(null, "2"));
		Component a = add(panel, strut(20, 10), new LayoutConstraints(0, 0, 1, 0, 0));
		Component glue1 = add(panel, new Glue(), new LayoutConstraints(1, 0, 1, 1, 0));
		Component b = add(panel, strut(30, 15), new LayoutConstraints(2, 0, 1, 0, 0));
		Component glue3 = add(panel, new Glue(), new LayoutConstraints(3, 0, 1, 3, 0));
		// A component spanning three columns widens the last of them.
		Component wide = add(panel, strut(100, 5), new LayoutConstraints(0, 1, 3, 0, 0));
		assertEquals(new Dimension(20 + 76 + 3 * 2, 15 + 2 + 5), panel.getPreferredSize());

		// Width 182 leaves 80 extra, shared 1:3 by the glue columns: 20 and 60, so b starts at 44
		// and glue3 at 122.
		panel.setSize(182, 22);
		panel.doLayout();
		assertEquals(new Rectangle(0, 0, 20, 15), a.getBounds());
		assertEquals(new Rectangle(22, 0, 20, 15), glue1.getBounds());
		assertEquals(new Rectangle(44, 0, 76, 15), b.getBounds());
		assertEquals(new Rectangle(122, 0, 60, 15), glue3.getBounds());
		assertEquals(new Rectangle(0, 17, 120, 5), wide.getBounds());
	}
}
