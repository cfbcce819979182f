package com.tf.common.font;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tf.common.manager.SystemEnv;
import com.tf.common.manager.TestInstallation;

import java.awt.Font;
import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

public class DefaultFontManagerTest {

	@BeforeClass
	public static void setUp() throws Exception {
		TestInstallation.setUp();
	}

	/**
	 * The manager lists the installed families, picks an installed default for English and
	 * builds fonts through fontmapping.properties, caching each font.
	 */
	@Test
	public void listsFamiliesPicksDefaultsAndMapsFonts() {
		DefaultFontManager manager = new DefaultFontManager();
		assertTrue(Arrays.asList(manager.getFamilyNames()).contains("DejaVu Sans"));
		assertTrue(manager.isAvailable("DejaVu Serif"));

		String serif = manager.getDefaultFamily(Locale.ENGLISH);
		assertTrue(serif, FontNames.isInstalled(serif));
		assertTrue(FontNames.isInstalled(manager.getDefaultSansFamily(Locale.ENGLISH)));

		// "Lucida Bright" is not installed; the serif class of the mapping file stands in for it.
		String mapped = manager.mapFontName("Lucida Bright");
		assertNotEquals("Lucida Bright", mapped);
		Font font = manager.createFont("Lucida Bright", Font.BOLD, 11.5f);
		assertEquals(mapped, font.getFamily());
		assertEquals(11.5f, font.getSize2D(), 0f);
		assertTrue(font.isBold());
		assertSame(font, manager.createFont("Lucida Bright", Font.BOLD, 11.5f));
		assertSame(manager.getFontMetrics2("Lucida Bright", Font.BOLD, 11.5f),
				manager.getFontMetrics2("Lucida Bright", Font.BOLD, 11.5f));
	}

	/**
	 * The alias of a fontinfo.properties line reaches FontInfo, so a family is known under both
	 * names; a symbol code page makes a private-use font.
	 */
	@Test
	public void fontInfoKnowsAliasesAndSymbolFonts() {
		DefaultFontManager manager = new DefaultFontManager();
		assertEquals("바탕", manager.getFontInfo("Batang").getAlias());
		assertEquals("Batang", manager.getFontInfo("바탕").getAlias());
		assertTrue(manager.getFontInfo("바탕").isKorean());
		assertNull(manager.getFontInfo("No Such Font").getAlias());
		assertTrue(manager.createFont("Wingdings", Font.PLAIN, 12) instanceof PrivateUseFont);
	}

	/**
	 * The family list of a locale is stored in the background, and a later manager reads it from
	 * the cache.
	 */
	@Test
	public void cachesFamilyListPerLocale() throws Exception {
		Locale locale = new Locale("zz", "CACHE");
		File file = new File(SystemEnv.getCurrent().getUserConfigDirectory(), "fontlist_" + locale + ".txt");
		file.delete();
		String[] names = new DefaultFontManager().getFamilyNames(locale);
		for (int i = 0; i < 100 && !file.isFile(); i++) {
			Thread.sleep(50);
		}
		assertArrayEquals(names, FontNames.getCachedFamilyNames(locale));
		assertArrayEquals(names, new DefaultFontManager().getFamilyNames(locale));
		file.delete();
	}
}
