package com.tf.common.font;

import java.util.Locale;

/**
 * Stores a family list in the font list cache, off the thread that asked for it.
 */
class FontListCacherTask implements Runnable {

	private final Locale locale;
	private final String[] names;

	/**
	 * @param manager the font manager that read the list
	 */
	FontListCacherTask(DefaultFontManager manager, Locale locale, String[] names) {
		this.locale = locale;
		this.names = names;
	}

	public void run() {
		FontNames.cacheFamilyNames(locale, names);
	}
}
