/*
 * Checks that CodePages turns code page numbers, given as int or String, into charset names this
 * JVM supports, and that it derives the default and secondary code pages from the application
 * locale and os.name. Locales and code pages are cached statically, so the test calls
 * LocaleSupportTest.resetLocales() after changing a property and before asking again. tearDown
 * clears the two locale properties and resets again so later tests resolve from scratch.
 */
package com.tf.common.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.Charset;

import org.junit.After;
import org.junit.Test;

public class CodePagesTest {

	@After
	public void tearDown() throws Exception {
		// os.name and user.language are put back by the test's own finally block; only the locale
		// properties are cleared here.
		System.clearProperty("tfo.ui-locale");
		System.clearProperty("tfo.application-locale");
		LocaleSupportTest.resetLocales();
	}

	@Test
	public void mapsCodePagesToCharsetsJavaHas() {
		// A page with no mapping, such as 709, answers null rather than a guess.
		assertEquals("MS949", CodePages.getCharsetName(949));
		assertEquals("Cp1252", CodePages.getCharsetName("1252"));
		assertEquals(null, CodePages.getCharsetName(709));
		assertEquals("KOI8_R", CodePages.getCharsetName(20866));
		// Sweeps every 16-bit page: any name returned must pass Charset.isSupported, and the
		// message carries the page and name so a failure points at the entry.
		for (int codePage = 0; codePage <= 65535; codePage++) {
			String name = CodePages.getCharsetName(codePage);
			assertTrue(codePage + " " + name, name == null || Charset.isSupported(name));
		}
	}

	@Test
	public void detectsTheDefaultCodePageFromTheApplicationLocale() throws Exception {
		String os = System.getProperty("os.name");
		String language = System.getProperty("user.language");
		System.setProperty("tfo.ui-locale", "en_US");
		// UI locale and user.language (set to ko below) differ from the Greek application locale,
		// so the results show the application locale alone decides the page.
		System.setProperty("tfo.application-locale", "el_GR");
		LocaleSupportTest.resetLocales();
		try {
			System.setProperty("user.language", "ko");
			System.setProperty("os.name", "Linux");
			assertEquals(1253, CodePages.getDefaultCodePage());
			// The default page is cached after the first call; without this reset the Mac query
			// would return the Linux value.
			LocaleSupportTest.resetLocales();
			System.setProperty("os.name", "Mac OS X");
			assertEquals(10006, CodePages.getDefaultCodePage());
			assertEquals(10003, CodePages.getCodePage(CodePages.TYPE_SECONDARY));
			// Polish needs the Central European pages
			System.setProperty("tfo.application-locale", "pl_PL");
			// The application locale is cached as well, so it must be reset after the property
			// changes.
			LocaleSupportTest.resetLocales();
			assertEquals(10029, CodePages.getDefaultCodePage());
			LocaleSupportTest.resetLocales();
			System.setProperty("os.name", "Linux");
			assertEquals(1250, CodePages.getDefaultCodePage());
		} finally {
			System.setProperty("os.name", os);
			System.setProperty("user.language", language);
		}
	}
}
