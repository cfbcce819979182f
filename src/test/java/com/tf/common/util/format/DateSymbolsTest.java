/*
 * Checks DateSymbols name tables for several locales, how the style number chooses among its three
 * locales, and that clone and equals agree. The symbols helper puts the same locale in every slot
 * with style 0, so only the locale decides the names.
 */
package com.tf.common.util.format;

import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.Test;

public class DateSymbolsTest {

	private static DateSymbols symbols(Locale locale) {
		return new DateSymbols(new Locale[] { locale, locale, locale }, 0, "d MMMM yyyy");
	}

	@Test
	public void namesOfEachLocale() {
		Object[][] expected = {
			{ Locale.US, "January", "Dec", "Sunday", "Sat", "PM" },
			{ Locale.JAPAN, "1月", "12月", "日曜日", "土", "午後" },
			{ Locale.KOREA, "1월", "12월", "일요일", "토", "오후" },
			{ Locale.GERMANY, "Januar", "Dez.", "Sonntag", "Sa.", "PM" },
		};
		for (Object[] row : expected) {
			DateSymbols symbols = symbols((Locale) row[0]);
			assertEquals(row[1], symbols.getMonthNames()[0]);
			assertEquals(row[2], symbols.getMonthAbbreviations()[11]);
			// Weekdays are indexed like Calendar.DAY_OF_WEEK: 1 is Sunday, 0 is blank.
			assertEquals("", symbols.getWeekdayNames()[0]);
			assertEquals(row[3], symbols.getWeekdayNames()[1]);
			assertEquals(row[4], symbols.getWeekdayAbbreviations()[7]);
			assertEquals(row[5], symbols.getAmPmMarkers()[1]);
			// The zone lookup ignores case: a lower-case id finds the "Europe/Berlin" row.
			int zone = symbols.indexOfZone("europe/berlin");
			assertEquals("Europe/Berlin", symbols.getZoneData()[zone][0]);
		}
		// Japanese and Korean have their own era tables (two eras and one), the rest the blank one.
		assertEquals(2, symbols(Locale.JAPAN).getEras().length);
		assertEquals(1, symbols(Locale.KOREA).getEras().length);
		// The blank era table is one entry holding a single space, not an empty array.
		assertArrayEquals(new String[] { " " }, symbols(Locale.GERMANY).getEras());
	}

	@Test
	public void secondaryStyleTakesNamesFromTheThirdLocale() {
		// With style 2 the main names come from the third locale (German), while the alternate
		// names come from the second (Japanese).
		DateSymbols symbols = new DateSymbols(new Locale[] { Locale.US, Locale.JAPAN, Locale.GERMANY }, 2, "");
		assertEquals("Januar", symbols.getMonthNames()[0]);
		assertEquals("Sonntag", symbols.getWeekdayNames()[1]);
		assertEquals("日曜日", symbols.getAltWeekdayNames()[1]);
		assertEquals("午前", symbols.getAltAmPmMarkers()[0]);
	}

	@Test
	public void cloneEqualsItsOriginal() {
		DateSymbols symbols = symbols(Locale.US);
		DateSymbols copy = (DateSymbols) symbols.clone();
		assertEquals(symbols, copy);
		assertEquals(symbols.hashCode(), copy.hashCode());
		assertFalse(symbols.equals(symbols(Locale.GERMANY)));
		// Equality covers the zone data, and changing the copy's zone data leaves the original
		// different from it.
		copy.setZoneData(new String[][] { { "UTC", "Coordinated Universal Time", "UTC" } });
		assertFalse(symbols.equals(copy));
	}
}
