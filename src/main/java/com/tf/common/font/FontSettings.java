package com.tf.common.font;

/**
 * The fonts of the PDF export.
 */
public class FontSettings {

	private static final String[] DEFAULT_FONTS = { "Arial", "Liberation Sans", "DejaVu Sans" };

	/**
	 * @return the first installed of the usual sans-serif fonts, which the export uses for
	 *         families that it has no font file of; SansSerif when none is installed
	 */
	public static String getDefaultFontName() {
		for (int i = 0; i < DEFAULT_FONTS.length; i++) {
			if (FontNames.isInstalled(DEFAULT_FONTS[i])) {
				return DEFAULT_FONTS[i];
			}
		}
		return "SansSerif";
	}

	/**
	 * @return the fonts embedded as subsets; iText subsets every font it embeds, so the set is
	 *         the default font
	 */
	public static String getPrefixedFontSet() {
		return getDefaultFontName();
	}

	/**
	 * @return the alternate font set: the default font as well
	 */
	public static String getAlternateFontSet() {
		return getDefaultFontName();
	}
}
