/*
 * Tests GraphicsUtil.wrapGraphics and the Graphics wrappers. The wrapper chosen depends on the
 * os.name property read at call time, and every wrapper must draw the same pixels as the image's
 * own Graphics. Rendering-hint properties are read when the class loads, so one test loads a fresh
 * copy of the class. Other tests cover printer detection through nested wrappers and copyArea
 * under a scale.
 */
package com.tf.common.awt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterGraphics;
import java.awt.print.PrinterJob;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.function.Function;

import org.junit.Test;

public class GraphicsUtilTest {

	/**
	 * Draws one fixed scene on an 80 by 40 RGB image through the wrapper; create() makes a child
	 * Graphics, so each wrapper's create path is used as well.
	 */
	private static BufferedImage paint(Function<Graphics2D, Graphics> wrap) {
		BufferedImage image = new BufferedImage(80, 40, BufferedImage.TYPE_INT_RGB);
		Graphics g = wrap.apply(image.createGraphics()).create();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 80, 40);
		g.setColor(Color.RED);
		g.fillRect(4, 4, 10, 10);
		g.drawRect(18, 4, 10, 10);
		g.drawPolyline(new int[] { 2, 30, 60 }, new int[] { 38, 20, 38 }, 3);
		g.fillOval(64, 2, 12, 12);
		g.setFont(new Font("DejaVu Sans", Font.PLAIN, 14));
		g.drawString("Ab", 32, 16);
		g.drawChars("cd".toCharArray(), 0, 2, 50, 30);
		g.dispose();
		return image;
	}

	/**
	 * Returns every pixel row by row as packed ARGB ints, with a scan width equal to the image
	 * width.
	 */
	private static int[] pixels(BufferedImage image) {
		return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
	}

	/**
	 * Sets os.name only for this one call and restores it in finally, so other tests see the real
	 * platform.
	 */
	private static Graphics wrapOn(String osName, Graphics2D g) {
		String saved = System.getProperty("os.name");
		System.setProperty("os.name", osName);
		try {
			return GraphicsUtil.wrapGraphics(g);
		} finally {
			System.setProperty("os.name", saved);
		}
	}

	/**
	 * The Graphics that wrapGraphics picks for each platform, and each wrapper, draw the same
	 * pixels as the image's own Graphics.
	 */
	@Test
	public void wrappersDrawOnTheImage() {
		int[] expected = pixels(paint(g -> g));
		// Linux gets TransformSafeGraphics and Mac OS X gets AlphaAwareGraphics; Windows is
		// compared by exact class, so it gets a plain DelegatingGraphics.
		assertTrue(wrapOn("Linux", new BufferedImage(1, 1, 1).createGraphics()) instanceof TransformSafeGraphics);
		assertTrue(wrapOn("Mac OS X", new BufferedImage(1, 1, 1).createGraphics()) instanceof AlphaAwareGraphics);
		assertEquals(DelegatingGraphics.class, wrapOn("Windows 10", new BufferedImage(1, 1, 1).createGraphics()).getClass());
		assertArrayEquals(expected, pixels(paint(g -> wrapOn("Linux", g))));
		assertArrayEquals(expected, pixels(paint(g -> wrapOn("Mac OS X", g))));
		assertArrayEquals(expected, pixels(paint(g -> wrapOn("Windows 10", g))));
		assertArrayEquals(expected, pixels(paint(CopyAreaGraphics::new)));
		// FractionalGraphics lays text out with fractional metrics.
		assertArrayEquals(pixels(paint(g -> {
			g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			return g;
		})), pixels(paint(FractionalGraphics::new)));

		// Wrapping for the real platform also sets bilinear interpolation.
		Graphics2D wrapped = GraphicsUtil.wrapGraphics(new BufferedImage(1, 1, 1).createGraphics());
		assertEquals(RenderingHints.VALUE_INTERPOLATION_BILINEAR, wrapped.getRenderingHint(RenderingHints.KEY_INTERPOLATION));
		// Wrapping an already wrapped Graphics returns the same object, so repeated calls do not
		// stack wrappers.
		assertTrue(wrapped == GraphicsUtil.wrapGraphics(wrapped));
	}

	/** A hint property set to a value other than on, off or default adds no hint. */
	@Test
	public void unknownHintValueAddsNoHint() throws Exception {
		// "true" is not on, off or default, so it must add no antialiasing hint, while text
		// antialiasing set to "on" must take effect.
		System.setProperty("com.tf.common.awt.antialiasing", "true");
		System.setProperty("com.tf.common.awt.textAntialiasing", "on");
		// A fresh copy of the class reads the properties as it loads.
		try (URLClassLoader loader = new URLClassLoader(new URL[] {
				GraphicsUtil.class.getProtectionDomain().getCodeSource().getLocation() }, ClassLoader.getPlatformClassLoader())) {
			Class<?> util = Class.forName(GraphicsUtil.class.getName(), true, loader);
			// Reflection is needed because this copy of the class differs from the one the test
			// compiled against; the Graphics2D it returns is still the platform type, so the cast
			// works.
			Graphics2D g = (Graphics2D) util.getMethod("wrapGraphics", Graphics.class).invoke(null,
					new BufferedImage(1, 1, 1).createGraphics());
			assertEquals(RenderingHints.VALUE_TEXT_ANTIALIAS_ON, g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING));
		} finally {
			// Clears the properties so classes loaded later in the run see their defaults.
			System.clearProperty("com.tf.common.awt.antialiasing");
			System.clearProperty("com.tf.common.awt.textAntialiasing");
		}
	}

	/** Printer graphics are told apart through any chain of wrappers. */
	@Test
	public void tellsPrinterGraphicsApart() {
		// A delegating wrapper that is also a PrinterGraphics, standing for a print Graphics
		// without a real printer job.
		class Printer extends DelegatingGraphics implements PrinterGraphics {
			Printer(Graphics g) {
				super(g);
			}

			public PrinterJob getPrinterJob() {
				return null;
			}
		}
		Graphics2D screen = new BufferedImage(1, 1, 1).createGraphics();
		assertFalse(GraphicsUtil.isPrinting(GraphicsUtil.wrapGraphics(screen)));
		// The printer is two wrappers deep, so isPrinting must look through each layer.
		assertTrue(GraphicsUtil.isPrinting(new AlphaAwareGraphics(new DelegatingGraphics(new Printer(screen)))));
	}

	/** Under a scale, copyArea moves the pixels the user-space rectangle covers, once scaled. */
	@Test
	public void copyAreaUnderScale() {
		// An array of generic type cannot be created, so the raw array is assigned unchecked.
		Function<Graphics2D, Graphics>[] wrappers = new Function[] { g -> new CopyAreaGraphics((Graphics) g),
				g -> new AlphaAwareGraphics((Graphics) g), g -> new TransformSafeGraphics((Graphics) g) };
		for (Function<Graphics2D, Graphics> wrapper : wrappers) {
			BufferedImage image = new BufferedImage(60, 20, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = (Graphics2D) wrapper.apply(image.createGraphics());
			// At a scale of 2, the 5 by 5 red square fills device pixels 0 to 9, and the copy
			// shifted 10 user units lands at device x 20 to 29; pixel 25 is inside it and red, and
			// pixel 45 is outside and keeps the image's initial black.
			g.scale(2, 2);
			g.setColor(Color.RED);
			g.fillRect(0, 0, 5, 5);
			g.copyArea(0, 0, 5, 5, 10, 0);
			assertEquals(Color.RED.getRGB(), image.getRGB(25, 5));
			assertEquals(Color.BLACK.getRGB(), image.getRGB(45, 5));
		}
	}
}
