package com.tf.common.dlg;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Locale names looked up by Windows locale ID (LCID).
 */
public class LocaleNames {

	private static final int[] LCIDS = { 1029, 1032, 1045, 1049 };
	private static final String[] LANGUAGES = { "cs", "el", "pl", "ru" };

	private LocaleNames() {
	}

	/**
	 * Returns the month names of the given locale ID in the form used inside a date (with a day),
	 * January first, followed by an empty 13th entry. An unknown ID gives the English names.
	 */
	public static String[] getMonthNames(int lcid) {
		Locale locale = Locale.US;
		for (int i = 0; i < LCIDS.length; i++) {
			if (LCIDS[i] == lcid) {
				locale = new Locale(LANGUAGES[i]);
			}
		}
		return DateFormatSymbols.getInstance(locale).getMonths();
	}
}
