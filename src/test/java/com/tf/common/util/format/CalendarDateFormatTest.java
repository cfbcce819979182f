/*
 * Tests that a CalendarDateFormat subclass which supplies only formatDate and parseDateAt still
 * works through the inherited format, parse, formatTo and formatToCharacterIterator calls.
 * DayMonthYearFormat builds "d MMMM yyyy" text in UTC and reports each field's span to the
 * context's handler as it appends. It parses the same three space-separated parts back into a
 * Date. The tests check round trips, a parse error offset, field spans looked up by field number
 * and by attribute, and the iterated text.
 */
package com.tf.common.util.format;

import static org.junit.Assert.*;

import java.text.AttributedCharacterIterator;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

public class CalendarDateFormatTest {

	/**
	 * Attribute reported only for the month span, so a FormatContext built on this object finds
	 * the month instead of a numbered field.
	 */
	static final FormatField MONTH_FIELD = new FormatField("month") {
		private static final long serialVersionUID = 1L;
	};

	/** A caller's formatter for "d MMMM yyyy", written against the class's own part. */
	static class DayMonthYearFormat extends CalendarDateFormat {
		private static final long serialVersionUID = 1L;

		DayMonthYearFormat(Locale locale) {
			calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"), locale);
			symbols = new DateSymbols(new Locale[] { locale, locale, locale }, 0, "d MMMM yyyy");
		}

		@Override
		public StringBuffer formatDate(Date date, StringBuffer buffer, FormatContext context) {
			calendar.setTime(date);
			FieldHandler handler = context.getHandler();
			append(handler, buffer, DAY_OF_MONTH, null, String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
			buffer.append(' ');
			append(handler, buffer, MONTH, MONTH_FIELD, symbols.getMonthNames()[calendar.get(Calendar.MONTH)]);
			buffer.append(' ');
			append(handler, buffer, YEAR, null, String.valueOf(calendar.get(Calendar.YEAR)));
			return buffer;
		}

		/**
		 * Takes the buffer length before appending, so the handler gets the half-open span of this
		 * text alone; for example "March" after "5 " gives begin 2 and end 7.
		 */
		private void append(FieldHandler handler, StringBuffer buffer, int field, FormatField attribute, String text) {
			int begin = buffer.length();
			buffer.append(text);
			handler.onFieldAttribute(field, attribute, null, begin, buffer.length(), buffer);
		}

		@Override
		public Date parseDateAt(String s, ParsePosition position) {
			// Reads only from the parse position onward and splits on single spaces, so "5 March
			// 2021" gives three parts.
			String[] parts = s.substring(position.getIndex()).split(" ");
			// The month number is the name's index in the month-name array, which lines up with
			// the zero-based Calendar.MONTH; a wrong part count or an unknown name gives -1.
			int month = parts.length == 3 ? Arrays.asList(symbols.getMonthNames()).indexOf(parts[1]) : -1;
			if (month < 0) {
				// Points the error just past the first part and its space: "5 Mars 2021" parsed
				// from index 0 gives 0 + 1 + 1 = 2.
				position.setErrorIndex(position.getIndex() + parts[0].length() + 1);
				return null;
			}
			// Clearing drops the time of day and any other fields left by an earlier setTime, so
			// the result is midnight UTC on the parsed day.
			calendar.clear();
			calendar.set(Integer.parseInt(parts[2]), month, Integer.parseInt(parts[0]));
			// Marks the whole rest of the string as consumed.
			position.setIndex(s.length());
			return calendar.getTime();
		}
	}

	private static final Date MARCH_5 = new Date(1614902400000L); // 2021-03-05T00:00:00Z

	@Test
	public void formatsAndParsesThroughTheSubclass() throws Exception {
		DayMonthYearFormat format = new DayMonthYearFormat(Locale.US);
		assertEquals("5 March 2021", format.format(MARCH_5));
		assertEquals("5 March 2021", format.format((Object) Long.valueOf(MARCH_5.getTime())));
		assertEquals("5 3月 2021", new DayMonthYearFormat(Locale.JAPAN).format(MARCH_5));
		assertEquals(MARCH_5, format.parseDate("5 March 2021"));
		assertEquals(MARCH_5, format.parse("5 March 2021"));
		try {
			format.parseDate("5 Mars 2021");
			fail();
		} catch (ParseException e) {
			assertEquals(2, e.getErrorOffset());
		}
		try {
			format.format("5 March 2021");
			fail();
		} catch (IllegalArgumentException e) {
			// only dates and numbers are formatted
		}
		assertTrue(Arrays.asList(CalendarDateFormat.getAvailableLocales()).contains(Locale.GERMANY));
	}

	@Test
	public void fieldPositionsAreTracked() throws Exception {
		DayMonthYearFormat format = new DayMonthYearFormat(Locale.US);
		FormatContext year = new FormatContext(CalendarDateFormat.YEAR);
		assertEquals("5 March 2021", format.formatTo(MARCH_5, new StringBuffer(), year).toString());
		// Year span in "5 March 2021": 1 + 1 + 5 + 1 = 8 characters come before it, and the four
		// digits end at 12.
		assertEquals(8, year.getBeginIndex());
		assertEquals(12, year.getEndIndex());
		FormatContext month = new FormatContext(MONTH_FIELD);
		format.formatTo(MARCH_5, new StringBuffer(), month);
		assertEquals(2, month.getBeginIndex());
		assertEquals(7, month.getEndIndex());

		AttributedCharacterIterator iterator = format.formatToCharacterIterator(MARCH_5);
		StringBuilder text = new StringBuilder();
		for (char c = iterator.first(); c != AttributedCharacterIterator.DONE; c = iterator.next()) {
			text.append(c);
		}
		assertEquals("5 March 2021", text.toString());
	}
}
