package com.tf.common.awt;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.spi.IIORegistry;
import javax.imageio.spi.ImageReaderSpi;

import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLog;

/**
 * Creates, loads and crops images. The images are decoded at once, so they are complete when
 * returned.
 */
public class ImageUtil {

	private ImageUtil() {
	}

	/**
	 * Creates an image from ARGB pixels, row by row.
	 */
	public static Image createImage(int[] pixels, int width, int height) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, width, height, pixels, 0, width);
		return image;
	}

	/**
	 * Loads an image file; returns null if it can't be read.
	 */
	public static Image loadImage(String filename) {
		try {
			return ImageIO.read(new File(filename));
		} catch (IOException e) {
			DebugLog.logError(DebugCategory.COMMON, filename, e);
			return null;
		}
	}

	/**
	 * Loads an image resource relative to the class of the given object (or to the object
	 * itself when it is a Class); returns null if there is none.
	 */
	public static Image loadResourceImage(String name, Object referredObject) {
		Class<?> anchor = referredObject instanceof Class ? (Class<?>) referredObject : referredObject.getClass();
		URL url = anchor.getResource(name);
		if (url == null) {
			return null;
		}
		try {
			return ImageIO.read(url);
		} catch (IOException e) {
			DebugLog.logError(DebugCategory.COMMON, name, e);
			return null;
		}
	}

	/**
	 * Returns the part of the image within the boundary.
	 */
	public static Image crop(Image image, Rectangle boundary) {
		BufferedImage cropped = new BufferedImage(boundary.width, boundary.height, BufferedImage.TYPE_INT_ARGB);
		Graphics g = cropped.getGraphics();
		g.drawImage(image, -boundary.x, -boundary.y, null);
		g.dispose();
		return cropped;
	}

	/**
	 * The image files that can be loaded: one row of file suffix and MIME type per suffix.
	 */
	public static String[][] getDefaultTable() {
		List<String[]> rows = new ArrayList<String[]>();
		Iterator<ImageReaderSpi> readers = IIORegistry.getDefaultInstance().getServiceProviders(ImageReaderSpi.class, true);
		while (readers.hasNext()) {
			ImageReaderSpi reader = readers.next();
			String[] suffixes = reader.getFileSuffixes();
			String[] types = reader.getMIMETypes();
			for (int i = 0; suffixes != null && i < suffixes.length; i++) {
				rows.add(new String[] { suffixes[i], types != null && types.length > 0 ? types[0] : "" });
			}
		}
		return rows.toArray(new String[rows.size()][]);
	}
}
