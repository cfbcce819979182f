/*
 * Tests how LocaleSupport resolves the system, application and UI locales from JVM properties,
 * parses and matches locale names, and classifies CJK, complex-script and Turkish locales. setUp
 * saves the properties in KEYS that have a value, and tearDown clears all of them and puts the
 * saved ones back, so a key unset before the test ends unset. resetLocales, which CodePagesTest
 * also uses, clears the static caches through reflection so each test resolves from the properties
 * it sets.
 */
package com.tf.common.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.tf.common.manager.TestInstallation;

public class LocaleSupportTest {

	private static final String[] KEYS = {"user.language", "user.country", "tfo.ui-locale",
			"tfo.application-locale", "os.name"};

	/**
	 * Properties cannot hold null, so keys without a value are simply absent here; tearDown's
	 * clear covers them.
	 */
	private final Properties saved = new Properties();

	@Before
	public void setUp() throws Exception {
		// The locale lists asserted below match the tfo.locale.ui and tfo.locale.app lines that
		// TestInstallation writes.
		TestInstallation.setUp();
		for (String key : KEYS) {
			if (System.getProperty(key) != null) {
				saved.setProperty(key, System.getProperty(key));
			}
		}
		resetLocales();
	}

	@After
	public void tearDown() throws Exception {
		for (String key : KEYS) {
			System.clearProperty(key);
		}
		System.getProperties().putAll(saved);
		resetLocales();
	}

	/**
	 * Forgets the locales and code pages that were fixed, as at the start of a new run.
	 */
	static void resetLocales() throws Exception {
		// The names must match private static fields of LocaleSupport and CodePages; a rename
		// there fails here with NoSuchFieldException. Locales go back to null and code pages to
		// -1, the values that make the next getter resolve again.
		for (String name : new String[] {"systemLocale", "applicationLocale", "uiLocale"}) {
			Field field = LocaleSupport.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		for (String name : new String[] {"defaultCodePage", "secondaryCodePage"}) {
			Field field = CodePages.class.getDeclaredField(name);
			field.setAccessible(true);
			field.setInt(null, -1);
		}
	}

	@Test
	public void resolvesTheLocalesOnceFromTheJvmProperties() {
		System.setProperty("user.language", "nb");
		System.setProperty("user.country", "NO");
		System.setProperty("tfo.ui-locale", "ko_KR");
		// With auto, the application locale follows the Korean UI locale rather than the Norwegian
		// system locale.
		System.setProperty("tfo.application-locale", "auto");
		// The system locale maps the nb language to no.
		assertEquals(new Locale("no", "NO"), LocaleSupport.getSystemLocale());
		assertEquals(Locale.KOREA, LocaleSupport.getApplicationLocale());
		assertEquals(Locale.KOREA, LocaleSupport.getUILocale());
		// Once the UI locale is resolved, setUILocale2 does not change what getUILocale returns
		// until resetLocales.
		LocaleSupport.setUILocale2(Locale.GERMANY);
		assertEquals(Locale.KOREA, LocaleSupport.getUILocale());
		assertTrue(LocaleSupport.isApplicationCjk());
	}

	@Test
	public void applicationLocaleMayDifferFromTheUiLocale() {
		System.setProperty("tfo.ui-locale", "en_US");
		System.setProperty("tfo.application-locale", "tr_TR");
		assertEquals(new Locale("tr", "TR"), LocaleSupport.getApplicationLocale());
		assertEquals(Locale.US, LocaleSupport.getUILocale());
		assertTrue(LocaleSupport.isApplicationTurkish());
		assertFalse(LocaleSupport.isApplicationComplexScript());
	}

	@Test
	public void listsTheSupportedLocalesWithDisplayNames() {
		LocaleSupport[] ui = LocaleSupport.getUILocales();
		// Two UI locales, from the en_US and ko_KR entries of the installation; lookupDisplayName
		// also names a locale in neither list.
		assertEquals(2, ui.length);
		assertEquals("ko_KR", ui[1].getLocaleCode());
		assertEquals("Korean (South Korea)", ui[1].getDisplayName());
		assertEquals("Japanese (Japan)", LocaleSupport.getApplicationLocales()[1].getDisplayName());
		assertEquals("German (Germany)", LocaleSupport.lookupDisplayName("de_DE"));
	}

	@Test
	public void parsesLocaleNamesOnTheFirstTwoUnderscores() {
		// Only the first two underscores split: the rest, underscore included, becomes the
		// variant.
		Locale locale = LocaleSupport.parseLocale("vi_VN_Plain_X");
		assertEquals("vi", locale.getLanguage());
		assertEquals("VN", locale.getCountry());
		assertEquals("Plain_X", locale.getVariant());
		// A single part gives a language-only locale, and null gives null.
		assertEquals(Locale.KOREAN, LocaleSupport.parseLocale("ko"));
		assertNull(LocaleSupport.parseLocale(null));
	}

	@Test
	public void matchesTreatEmptyPartsOfTheSecondLocaleAsWildcards() {
		Locale plain = new Locale("ko", "KR", "Plain");
		// Empty country or variant in the second locale act as wildcards, so a locale with variant
		// Plain matches both Korean and Korea.
		assertTrue(LocaleSupport.matchesLocale(plain, Locale.KOREAN));
		assertTrue(LocaleSupport.matchesLocale(plain, Locale.KOREA));
		assertTrue(LocaleSupport.matchesLocale(plain, plain));
		// The wildcard works one way only: an empty country in the first locale does not match KR
		// in the second.
		assertFalse(LocaleSupport.matchesLocale(Locale.KOREAN, Locale.KOREA));
		assertFalse(LocaleSupport.matchesLocale(Locale.KOREA, new Locale("ko", "KR", "Plain")));
		assertFalse(LocaleSupport.matchesLocale(Locale.JAPAN, Locale.KOREAN));
	}

	@Test
	public void hebrewIsAComplexScriptUnderEitherCode() {
		assertTrue(LocaleSupport.isComplexScriptLocale(new Locale("he", "IL")));
		// Both the he code and the HEBREW constant count as complex script.
		assertTrue(LocaleSupport.isComplexScriptLocale(LocaleSupport.HEBREW));
		assertTrue(LocaleSupport.isComplexScriptLocale(new Locale("ar")));
		assertFalse(LocaleSupport.isComplexScriptLocale(Locale.KOREAN));
		assertTrue(LocaleSupport.isCjkLocale(Locale.TRADITIONAL_CHINESE));
	}
}
