package com.tf.common.font;

import static com.tf.common.font.MultiFontTest.assertSameImage;
import static com.tf.common.font.MultiFontTest.image;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * The symbol, dingbat, private-use and yen fonts draw and measure a character as the
 * character their table gives.
 */
public class MappedFontsTest {

	/** Draws the text with the MultiFont, and the mapped text with a plain font of the same name. */
	private static void assertDrawnAs(MultiFont font, String text, String mapped) {
		BufferedImage actual = image();
		Graphics2D g = actual.createGraphics();
		g.setColor(Color.BLACK);
		g.setFont(font);
		font.drawSegments(g, text, 2, 22);
		BufferedImage expected = image();
		g = expected.createGraphics();
		g.setColor(Color.BLACK);
		g.setFont(new Font(font.getName(), font.getStyle(), font.getSize()));
		g.drawString(mapped, 2, 22);
		assertSameImage(expected, actual);

		FontMetrics plain = g.getFontMetrics();
		assertEquals(plain.stringWidth(mapped), font.getRenderer().stringWidth(text));
		assertEquals(plain.charWidth(mapped.charAt(0)), font.createRenderer(g).charWidth(text.charAt(0)));
	}

	@Test
	public void symbolFontMapsToGreek() {
		assertDrawnAs(new SymbolFont(Font.PLAIN, 20), "ab\uF070", "\u03B1\u03B2\u03C0");
	}

	@Test
	public void dingbatFontsMapToDingbats() {
		assertDrawnAs(new DingbatsFont(Font.PLAIN, 20), "n4", "\u25A0\u2714");
		assertDrawnAs(new DingbatsMappedFont(Font.PLAIN, 20), "n4", "\u25A0\u2714");
	}

	@Test
	public void backslashIsDrawnAsYen() {
		assertDrawnAs(new BackslashYenFont("DejaVu Sans", Font.PLAIN, 20), "C:\\", "C:\u00A5");
	}

	/**
	 * A private-use font (as the font manager makes for a symbol code page) moves single-byte
	 * characters to 0xF000 and leaves the others to its SansSerif fallback.
	 */
	@Test
	public void privateUseFontMovesSingleBytesUp() {
		Font font = new DefaultFontManager().createFont("Wingdings", Font.PLAIN, 20);
		assertTrue(font instanceof PrivateUseFont);
		assertDrawnAs((MultiFont) font, "A", "\uF041");
		Graphics2D g = image().createGraphics();
		assertEquals(g.getFontMetrics(new Font("SansSerif", Font.PLAIN, 20)).charWidth('\u0416'),
				((MultiFont) font).createRenderer(g).charWidth('\u0416'));
	}
}
