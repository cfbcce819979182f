package com.tf.common.font;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.util.Collections;

import org.junit.Test;

public class MultiFontTest {

	static final Font SERIF = new Font("DejaVu Serif", Font.PLAIN, 20);
	static final Font MONO = new Font("DejaVu Sans Mono", Font.PLAIN, 20);

	/** A serif font whose characters beyond 0xFF fall back to the monospaced font. */
	static MultiFont multiFont() {
		return new MultiFont("DejaVu Serif", Font.PLAIN, 20, new DefaultFontMapper2(), MONO);
	}

	static BufferedImage image() {
		BufferedImage image = new BufferedImage(120, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 120, 30);
		g.setColor(Color.BLACK);
		return image;
	}

	static void assertSameImage(BufferedImage expected, BufferedImage actual) {
		int w = expected.getWidth(), h = expected.getHeight();
		assertArrayEquals(expected.getRGB(0, 0, w, h, null, 0, w), actual.getRGB(0, 0, w, h, null, 0, w));
	}

	/**
	 * Latin runs are drawn and measured with the base font, the Cyrillic run with the
	 * fallback font.
	 */
	@Test
	public void drawsAndMeasuresRunsWithFallbackFont() {
		MultiFont font = multiFont();
		BufferedImage actual = image();
		Graphics2D g = actual.createGraphics();
		g.setColor(Color.BLACK);
		font.drawSegments(g, "AB\u0416C", 2, 22);

		BufferedImage expected = image();
		g = expected.createGraphics();
		g.setColor(Color.BLACK);
		FontRenderContext frc = g.getFontRenderContext();
		float x = 2;
		g.setFont(SERIF);
		g.drawString("AB", x, 22);
		x += SERIF.getStringBounds("AB", frc).getWidth();
		g.setFont(MONO);
		g.drawString("\u0416", x, 22);
		x += MONO.getStringBounds("\u0416", frc).getWidth();
		g.setFont(SERIF);
		g.drawString("C", x, 22);
		assertSameImage(expected, actual);

		double width = SERIF.getStringBounds("AB", frc).getWidth() + MONO.getStringBounds("\u0416", frc).getWidth()
				+ SERIF.getStringBounds("C", frc).getWidth();
		assertEquals(width, font.getStringBounds("AB\u0416C", frc).getWidth(), 0.01);

		FontMetrics serif = g.getFontMetrics(SERIF);
		FontMetrics mono = g.getFontMetrics(MONO);
		assertEquals(serif.stringWidth("AB") + mono.stringWidth("\u0416") + serif.stringWidth("C"),
				font.createRenderer(g).stringWidth("AB\u0416C"));
	}

	/** The last (here the only) range counts when the font is asked what it can display. */
	@Test
	public void canDisplayThroughItsRanges() {
		MultiFont font = multiFont();
		assertFalse(font.canDisplayBase('\uE000'));
		assertTrue(font.canDisplay('\uE000'));
		assertEquals(-1, font.canDisplayUpTo("A\uE000"));
	}

	/** Deriving by attributes keeps the family, size and style of the font and of its fallback. */
	@Test
	public void deriveFontByAttributesKeepsTheRest() {
		Font bold = multiFont().deriveFont(Collections.singletonMap(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD));
		assertEquals("DejaVu Serif", bold.getFamily());
		assertEquals(20, bold.getSize());
		assertTrue(bold.isBold());
		Font fallback = ((MultiFont) bold).getFallbackFonts()[0];
		assertEquals("DejaVu Sans Mono", fallback.getFamily());
		assertTrue(fallback.isBold());
	}

	/** With fractional metrics an empty range has empty bounds, whatever was measured before. */
	@Test
	public void fractionalBoundsOfEmptyRangeAreEmpty() {
		MultiFont font = multiFont();
		FontRenderContext frc = new FontRenderContext(null, true, true);
		assertTrue(font.getStringBounds("AB\u0416", frc).getWidth() > 0);
		assertEquals(0, font.getStringBounds(new char[0], 0, 0, frc).getWidth(), 0);
	}

	/** The em-scaled metrics follow a fractional point size. */
	@Test
	public void scaledMetricsKeepFractionalSizes() {
		MultiFont font = multiFont();
		CompositeFontMetrics big = ((MultiFont) font.deriveFont(21f)).getRenderer();
		CompositeFontMetrics half = ((MultiFont) font.deriveFont(10.5f)).getRenderer();
		assertTrue(big.getScaledAscent() > 0);
		assertEquals(big.getScaledAscent() / 2, half.getScaledAscent(), 0.001);
		assertEquals(big.getScaledHeight() / 2, half.getScaledHeight(), 0.001);
	}
}
