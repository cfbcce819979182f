/*
 * Each language code given yields month names in the form used after a day number, and code 0
 * gives English.
 */
package com.tf.common.dlg;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LocaleNamesTest {

	@Test
	public void monthNamesInTheFormUsedWithADay() {
		assertEquals("января", LocaleNames.getMonthNames(1049)[0]);
		assertEquals("Ιανουαρίου", LocaleNames.getMonthNames(1032)[0]);
		assertEquals("stycznia", LocaleNames.getMonthNames(1045)[0]);
		assertEquals("ledna", LocaleNames.getMonthNames(1029)[0]);
		assertEquals("January", LocaleNames.getMonthNames(0)[0]);
	}
}
