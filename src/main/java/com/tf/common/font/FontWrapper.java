package com.tf.common.font;

import java.awt.Font;

/**
 * Holds the size-1 font of a family, from which the font manager derives its sizes.
 */
public class FontWrapper {

	private final Font font;

	public FontWrapper(Font font) {
		this.font = font;
	}
}
