/*
 * Supplies font family lists, availability checks, per-platform default families, and cached AWT
 * Font and FontMetrics objects. Family names from FontNames are filtered, substituted and sorted
 * into lazily built caches: the display list, the locale-ordered list and two lookup sets, which
 * later calls reuse without refresh. Font creation sends a name through normalizeFontName and
 * mapFontName. The replacement table behind mapFontName is built once from fontmapping.properties
 * by reflectively invoking the public mapping methods, and FontInfo records loaded from
 * fontinfo.properties decide whether a PrivateUseFont is made. Fonts and metrics are cached under
 * FontKey objects, using scratch keys that are replaced whenever one becomes a map key.
 */
package com.tf.common.font;

import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLog;
import com.tf.common.i18n.LocaleSupport;
import com.tf.common.util.PlatformUtil;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Implements FontProvider with caches that are filled on first use and never invalidated;
 * subclasses can adjust behaviour through normalizeFontName, loadFontNames, loadFontInfo and
 * loadFontMappings.
 */
public class DefaultFontManager implements FontProvider {

	/** cached family names of the default locale. */
	private String[] fontNames;

	/**
	 * a sorted list of font families offered for selection, without the logical AWT fonts.
	 */
	protected String[] displayFontNames;

	/**
	 * a list of font families sorted according to the application locale (e.g. Korean locale - Korean fonts first)
	 */
	String[] localeFontNames;

	/**
	 * cache of all available font names plus English name variants.
	 */
	HashSet availableFontSet;

	/**
	 * cache of all supported fonts as with localization.
	 */
	String[] supportedFontNames;

	/**
	 * set on macOS; skips the alias lookup in isAvailable.
	 */
	static boolean aliasLookupSkipped = false;

	/**
	 * cache of all available fonts which are supported as a name in the font selection list.
	 */
	HashSet displayFontSet;

	/**
	 * a hash table to store FontInfo per each font.
	 */
	private HashMap fontInfoMap;

	/** The storage of standard-font properties. */
	private String defaultSerifFontName;
	private String defaultSansFontName;
	private String defaultGothicFontName;

	/** Cache for fonts of each setting information. */
	private HashMap fontCache = new HashMap(500);
	/**
	 * Reusable lookup key for fontCache, filled in place by createFont and getScaledFontMetrics so
	 * a lookup allocates nothing; getCachedFont installs a fresh instance whenever this object is
	 * stored as a map key, so later lookups never rewrite a stored key.
	 */
	private FontKey fontKeyScratch = new FontKey();

	/** Font class information table. */
	HashMap fontClassMap;

	/** font name replacement table loaded from fontmapping.properties. */
	private HashMap fontMappingTable;

	/** cache of font wrappers by font name. */
	private HashMap fontWrapperCache = new HashMap(100);

	/**
	 * cache of fonts created directly with an integer size.
	 */
	private HashMap rawFontCache = new HashMap(500);
	/**
	 * Same scratch-key scheme for rawFontCache; getRawFont swaps in a new object after each
	 * insertion.
	 */
	private FontKey rawFontKeyScratch = new FontKey();

	// metrics related
	private HashMap metricsCache = new HashMap(500);
	/**
	 * Scratch key for metricsCache; on a miss the same object can also become a key of fontCache,
	 * and both maps keep it once getFontMetrics2 replaces this field.
	 */
	private FontKey metricsKeyScratch = new FontKey();

	/**
	 * Filled on the first call with the default locale of that moment, so later locale changes are
	 * not seen; the cached array itself is returned and shared by all callers.
	 */
	public final String[] getFamilyNames() {
		if (fontNames == null) {
			fontNames = getFamilyNames(Locale.getDefault());
		}
		return fontNames;
	}

	/**
	 * @return the list of physical family names in the given locale.
	 */
	public String[] getFamilyNames(Locale locale) {
		// When FontNames reports its cache as enabled, names come through loadFontNames, which may
		// serve a stored list; otherwise the system is queried on every call.
		if (FontNames.isCacheEnabled()) {
			return loadFontNames(locale);
		} else {
			return FontNames.getSystemFamilyNames(locale);
		}
	}

	/**
	 * loads the font names in the locale.
	 * 
	 * @param locale
	 */
	protected String[] loadFontNames(Locale locale) {
		// A null result means no stored list exists yet for this locale, so the system list is
		// queried and returned at once while a background task receives the same list.
		String[] fontList = FontNames.getCachedFamilyNames(locale);
		if (fontList == null) {
			fontList = FontNames.getSystemFamilyNames(locale);

			// caches the font list in the background
			Thread thread = new Thread(new FontListCacherTask(this, locale, fontList), "FontListCacher");
			// A thread is started on every miss, so calls made before a stored list appears each
			// start their own thread.
			thread.start();
		}

		return fontList;
	}

	/**
	 * Builds the selectable family list once and returns the cached array itself, so callers share
	 * it and must not modify it.
	 */
	public String[] getLogicalFamilyNames() {
		if (displayFontNames != null) {
			return displayFontNames;
		}
		String[] physicalFontNames = getFamilyNames();
		ArrayList names = new ArrayList(physicalFontNames.length);

		// These checks use the full system name set, which includes English variants, not the list
		// being built, and are done once before the loop.
		boolean hasTimesNewRoman = isAvailable("Times New Roman");
		boolean hasArial = isAvailable("Arial");
		boolean hasWingdings = isAvailable("Wingdings");
		boolean hasBatang = isAvailable("Batang");
		boolean hasKoreanBatang = isAvailable("바탕");
		boolean hasDotum = isAvailable("Dotum");
		boolean hasKoreanDotum = isAvailable("돋움");

		for (int i = 0; i < physicalFontNames.length; i++) {

			String name = physicalFontNames[i];
			if (isLogicalFontName(name)) {
				continue;
			}

			// TF fonts stand in for their standard equivalents when those are missing
			if (name.equals("TF Roman")) {
				if (!hasTimesNewRoman) {
					names.add("Times New Roman");
					continue;
				}
				if (!PlatformUtil.showsTFFonts()) {
					continue;
				}
			} else if (name.equals("TF Gothic")) {
				if (!hasArial) {
					names.add("Arial");
					continue;
				}
				if (!PlatformUtil.showsTFFonts()) {
					continue;
				}
			} else if (name.equals("MoreWingbats SWM")) {
				if (!hasWingdings) {
					names.add("Wingdings");
					continue;
				}
				if (!PlatformUtil.showsTFFonts()) {
					continue;
				}
			} else if (name.equals("Haansoft Batang")) {
				if (!hasBatang) {
					names.add("Batang");
				}
			}

			if (name.equals("한컴바탕") && !hasKoreanBatang) {
				names.add("바탕");
			}
			if (name.equals("Haansoft Dotum") && !hasDotum) {
				names.add("Dotum");
			}
			if (name.equals("한컴돋움") && !hasKoreanDotum) {
				names.add("돋움");
			}

			names.add(name);
		}
		// Arrays.sort uses String.compareTo, ordering by UTF-16 code units, so upper-case Latin
		// names sort before lower-case ones and Latin names before Hangul or CJK names.
		displayFontNames = new String[names.size()];
		names.toArray(displayFontNames);
		Arrays.sort(displayFontNames); // sorted only in ascending order
		return displayFontNames;
	}

	/**
	 * Exact, case-sensitive matches against the five Font logical family constants, the name
	 * Default and the .plain variants; any other spelling passes through to the list.
	 */
	private boolean isLogicalFontName(String name) {
		return name.equals(Font.DIALOG) || name.equals(Font.DIALOG_INPUT) || name.equals(Font.MONOSPACED)
				|| name.equals(Font.SANS_SERIF) || name.equals(Font.SERIF) || name.equals("Default")
				|| name.equals("dialog.plain") || name.equals("dialoginput.plain") || name.equals("monospaced.plain")
				|| name.equals("sansserif.plain") || name.equals("serif.plain");
	}

	/**
	 * Returns the logical family names with the fonts of the application locale's language first.
	 * 
	 * @return the family names ordered for the application locale.
	 */
	public String[] getPhysicalFamilyNames() {
		// Cached after the first call; the application locale is read only then, and the same
		// array is returned each time.
		if (localeFontNames != null) {
			return localeFontNames;
		}
		Locale locale = LocaleSupport.getApplicationLocale();
		String language = locale.getLanguage();
		// Only Korean, Japanese and Chinese reorder the list; every other language reuses the
		// sorted display list unchanged.
		if ("ko".equals(language) || "ja".equals(language) || "zh".equals(language)) {
			String[] names = getLogicalFamilyNames();
			// Both arrays have the full length and every name goes to exactly one of them, so
			// index plus otherIndex ends equal to names.length and the final copy fills fonts
			// completely.
			String[] fonts = new String[names.length];
			String[] otherFonts = new String[names.length];
			int index = 0;
			int otherIndex = 0;
			if ("ko".equals(language)) {
				// Stable partition: matching fonts keep their sorted order at the front and the
				// rest follow in sorted order. Example: sorted [A, B, C] with only B Korean gives
				// [B, A, C].
				for (int i = 0; i < names.length; ++i) {
					if (getFontInfo(names[i]).isKorean()) {
						fonts[index++] = names[i];
					} else {
						otherFonts[otherIndex++] = names[i];
					}
				}
			} else if ("ja".equals(language)) {
				for (int i = 0; i < names.length; ++i) {
					if (getFontInfo(names[i]).isJapanese()) {
						fonts[index++] = names[i];
					} else {
						otherFonts[otherIndex++] = names[i];
					}
				}

			} else if ("TW".equals(locale.getCountry())) {
				// Chinese is split by country: TW selects traditional Chinese fonts, and any other
				// country, or none, falls to the simplified branch.
				for (int i = 0; i < names.length; ++i) {
					if (getFontInfo(names[i]).isTraditionalChinese()) {
						fonts[index++] = names[i];
					} else {
						otherFonts[otherIndex++] = names[i];
					}
				}

			} else {
				for (int i = 0; i < names.length; ++i) {
					if (getFontInfo(names[i]).isSimplifiedChinese()) {
						fonts[index++] = names[i];
					} else {
						otherFonts[otherIndex++] = names[i];
					}
				}

			}
			System.arraycopy(otherFonts, 0, fonts, index, otherIndex);
			localeFontNames = fonts;
		} else {
			localeFontNames = getLogicalFamilyNames();
		}
		return localeFontNames;
	}

	/**
	 * Synchronized, with a second null check inside, so concurrent first calls build the set only
	 * once; isAvailable tests the field before calling here.
	 */
	private synchronized HashSet buildAvailableFontSet() {
		if (availableFontSet == null) {
			String[] logicalNames = getFamilyNames();
			// A capacity of 1.5 times the count exceeds count / 0.75, the default load-factor
			// limit, so filling the set causes no rehash. Example: 200 names give capacity 300,
			// which holds 225 entries before resizing.
			availableFontSet = new HashSet((int) (logicalNames.length * 1.5));
			for (int i = 0; i < logicalNames.length; i++) {
				availableFontSet.add(logicalNames[i]);
			}
			// include all the English name variants.
			if (!Locale.getDefault().getLanguage().equals("en")) {
				// With a non-English default locale, the English family names are added too, so a
				// name matches in either its localized or its English form.
				String[] englishNames = getFamilyNames(Locale.ENGLISH);
				for (int i = 0; i < englishNames.length; i++) {
					availableFontSet.add(englishNames[i]);
				}
			}
		}
		return availableFontSet;
	}

	public String[] getSortedFontNames() {
		return getSortedFontNames(Locale.getDefault());
	}

	/**
	 * Returns the family names of the locale that belong to its language; other locales get all family names.
	 */
	public String[] getSortedFontNames(Locale inloc) {
		Locale myloc = inloc;
		// A null locale falls back to the default locale rather than failing.
		if (myloc == null) {
			myloc = Locale.getDefault();
		}
		Vector v_fontNames = new Vector();
		String[] fontNames = getFamilyNames(myloc);
		String fontName = null;
		int size = fontNames.length;
		// Locale.equals compares language, country and variant exactly, so ko_KR or a bare ko is
		// filtered to Korean fonts, while ko_KP falls to the else branch and gets every name.
		// Filtered names keep the order of getFamilyNames.
		if (myloc.equals(Locale.KOREA) || myloc.equals(Locale.KOREAN)) {
			for (int i = 0; i < size; i++) {
				fontName = fontNames[i];
				if (FontNames.isKoreanFont(fontName)) {
					v_fontNames.add(fontName);
				}
			}
		} else if (myloc.equals(Locale.JAPAN) || myloc.equals(Locale.JAPANESE)) {
			for (int i = 0; i < size; i++) {
				fontName = fontNames[i];
				if (FontNames.isJapaneseFont(fontName)) {
					v_fontNames.add(fontName);
				}
			}
		} else if (myloc.equals(Locale.CHINA) || myloc.equals(Locale.SIMPLIFIED_CHINESE)) {
			for (int i = 0; i < size; i++) {
				fontName = fontNames[i];
				if (FontNames.isSimplifiedChineseFont(fontName)) {
					v_fontNames.add(fontName);
				}
			}
		} else if (myloc.equals(Locale.TRADITIONAL_CHINESE)) {
			for (int i = 0; i < size; i++) {
				fontName = fontNames[i];
				if (FontNames.isTraditionalChineseFont(fontName)) {
					v_fontNames.add(fontName);
				}
			}
		} else {
			// The unfiltered array from getFamilyNames is returned directly here, while the
			// filtered branches return a new array.
			return fontNames;
		}
		String[] ret = new String[v_fontNames.size()];
		v_fontNames.toArray(ret);
		v_fontNames.clear();
		v_fontNames = null;
		return ret;
	}

	/**
	 * Cached after the first call; keeps the names that FontNames.isLocaleFont accepts, in the
	 * order getAllFamilyNames gives them.
	 */
	public String[] getFontNamesWithLocales() {
		if (supportedFontNames != null) {
			return supportedFontNames;
		}
		Vector v_fontNames = new Vector();
		String[] fontNames = FontNames.getAllFamilyNames();
		String fontName = null;
		int size = fontNames.length;
		for (int i = 0; i < size; i++) {
			fontName = fontNames[i];
			if (FontNames.isLocaleFont(fontName)) {
				v_fontNames.add(fontName);
			}
		}
		supportedFontNames = new String[v_fontNames.size()];
		v_fontNames.toArray(supportedFontNames);
		v_fontNames.clear();
		v_fontNames = null;
		return supportedFontNames;
	}

	public boolean isAvailable(String familyName) {
		// On first use the platform decides, once, whether alias matching is skipped, and the full
		// name set is built; both stay fixed afterwards.
		if (availableFontSet == null) {
			aliasLookupSkipped = PlatformUtil.isMac();
			buildAvailableFontSet();
		}
		// A direct hit returns without touching fontInfoMap; only a miss reaches the alias check
		// below, where getFontInfo creates and stores a default entry for a name it has not seen.
		if (availableFontSet.contains(familyName)) {
			return true;
		}
		// also match the font's alias name
		if (!aliasLookupSkipped && availableFontSet.contains(getFontInfo(familyName).getAlias())) {
			return true;
		}
		return false;
	}

	/**
	 * Same double-checked build as buildAvailableFontSet, but from the display list, so
	 * substituted standard names count and logical AWT names do not.
	 */
	private synchronized HashSet buildDisplayFontSet() {
		if (displayFontSet == null) {
			String[] logicalNames = getLogicalFamilyNames();
			displayFontSet = new HashSet((int) (logicalNames.length * 1.5));
			for (int i = 0; i < logicalNames.length; i++) {
				displayFontSet.add(logicalNames[i]);
			}
		}
		return displayFontSet;
	}

	/**
	 * Tests the display list rather than the system list, so the name or its fontinfo alias must
	 * be among the selectable families; unlike isAvailable, the alias is checked on every
	 * platform.
	 */
	public boolean isSupported(String familyName) {
		if (displayFontSet == null) {
			buildDisplayFontSet();
		}

		if (displayFontSet.contains(familyName)) {
			return true;
		}

		if (displayFontSet.contains(getFontInfo(familyName).getAlias())) {
			return true;
		}

		return false;
	}

	/**
	 * Returns the family name of the font in the given locale.
	 */
	public String getLocalizedName(Locale locale, String physicalName) {
		// Null or empty names and a null locale are returned as given, so callers can pass missing
		// values through.
		if (physicalName == null || locale == null || physicalName.length() <= 0) {
			return physicalName;
		}
		// AWT resolves the family of the name as given; when that family is not marked as mapped
		// in fontinfo, it is already the answer.
		Font font = new Font(physicalName, Font.PLAIN, 12);
		String family = font.getFamily(locale);

		boolean mapped = getFontInfo(family).isMapped();
		// on macOS, Helvetica is resolved through the display font set as well
		if (PlatformUtil.isMac()) {
			mapped = mapped || family.equals("Helvetica");
		}

		if (!mapped) {
			return family;
		}
		if (displayFontSet == null) {
			buildDisplayFontSet();
		}

		// A mapped name that is itself selectable is returned verbatim. Otherwise it goes through
		// createFont, which applies mapFontName, so the localized family of the replacement font
		// is returned.
		if (displayFontSet.contains(physicalName)) {
			return physicalName;
		}
		font = createFont(physicalName, Font.PLAIN, 12);
		return font.getFamily(locale);
	}

	/**
	 * Returns a FontInfo object for the font.
	 * 
	 * @param name
	 *            name of the font
	 * @return the font information object
	 */
	public FontInfo getFontInfo(String name) {

		FontInfo info = null;
		// Loads the table on first use. Unknown names get a FontInfo with zero locale id and flags
		// and the default code page; it is stored, so later lookups return the same object and any
		// change to it is shared.
		loadFontInfo();
		info = (FontInfo) fontInfoMap.get(name);
		if (info == null) {
			info = new FontInfo(name, 0, 0, FontInfo.DEFAULT_CODE_PAGE);
			fontInfoMap.put(name, info);
		}
		return info;
	}

	/**
	 * Create a hash table to store font information for each font.
	 */
	protected void loadFontInfo() {
		// The map is assigned before reading, so a second call returns at once and a read failure
		// leaves an empty or partly filled map instead of null; the putFontInfo overloads rely on
		// this map existing.
		if (fontInfoMap != null) {
			return;
		}
		fontInfoMap = new HashMap(500);

		URL url = getClass().getClassLoader().getResource("com/tf/common/font/resources/fontinfo.properties");

		// UTF-8 is requested explicitly so that non-Latin family names in the resource decode the
		// same way whatever the default charset is.
		try (BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"))) {

			String line = null;
			while ((line = br.readLine()) != null) {
				// Line format is "name[,alias]=v0,v1,v2,v3,v4". Blank lines and lines starting
				// with '#' are skipped, and so are lines with no '=' or with '=' in first
				// position. Missing values are stored as -1.
				if ((line.length() != 0) && (line.charAt(0) != '#')) {
					int equalPos = line.indexOf('=');

					if (equalPos > 0) {
						int commaPos = 0;
						String aliasName = null;
						String fontName = line.substring(0, equalPos);
						// A comma in the key separates the name from its alias; a comma in the
						// first position is not taken as a separator, so the whole key stays the
						// name.
						commaPos = fontName.indexOf(',');
						if (commaPos > 0) {
							aliasName = fontName.substring(commaPos + 1);
							fontName = fontName.substring(0, commaPos);
						}
						String values = line.substring(equalPos + 1);
						StringTokenizer st = new StringTokenizer(values, ",");
						// The five values go, in order, to locale id, byte code page, code, font
						// attributes and charset index of the six-argument putFontInfo. Example:
						// "X,Y=1,2,3" gives {1, 2, 3, -1, -1}, stored under both X and Y.
						int[] info = new int[5];

						for (int i = 0; i < info.length; i++) {
							if (st.hasMoreElements()) {
								info[i] = Integer.parseInt(String.valueOf(st.nextElement()));
							} else {
								info[i] = -1;
							}
						}

						putFontInfo(fontName, info[0], info[1], info[2], info[3], info[4]);
						// Both names receive the same values and each records the other as its
						// alias, which lets isAvailable and isSupported accept either form.
						if (aliasName != null) {
							putFontInfo(aliasName, info[0], info[1], info[2], info[3], info[4]);
							((FontInfo) fontInfoMap.get(fontName)).setAlias(aliasName);
							((FontInfo) fontInfoMap.get(aliasName)).setAlias(fontName);
						}
					}
				}
			}
		} catch (UnsupportedEncodingException uee) {
			DebugLog.log(DebugCategory.COMMON, "[DefaultFontManager].setupFontInfoMap()", uee);
		} catch (IOException ioe) {
			DebugLog.log(DebugCategory.COMMON, "[DefaultFontManager].setupFontInfoMap()", ioe);
		}
	}

	// inline wrappers for putFontInfo
	protected final void putFontInfo(String name, int localeId, int byteCodePage) {
		// An existing entry is updated in place, so the fields this overload does not set, such as
		// the alias, keep their values; the two overloads below follow the same rule.
		if (fontInfoMap.get(name) != null) {
			FontInfo info = (FontInfo) fontInfoMap.get(name);
			info.setLocaleId(localeId);
			info.setByteCodePage(byteCodePage);
			fontInfoMap.put(name, info);
		} else {
			fontInfoMap.put(name, new FontInfo(name, localeId, byteCodePage));
		}
	}

	protected final void putFontInfo(String name, int localeId, int flags, int byteCodePage) {
		if (fontInfoMap.get(name) != null) {
			FontInfo info = (FontInfo) fontInfoMap.get(name);
			info.setLocaleId(localeId);
			info.setFlags(flags);
			info.setByteCodePage(byteCodePage);
			fontInfoMap.put(name, info);
		} else {
			fontInfoMap.put(name, new FontInfo(name, localeId, flags, byteCodePage));
		}
	}

	protected final void putFontInfo(String name, int localeId, int byteCodePage, int code, int fontAttributes, int charsetIndex) {
		if (fontInfoMap.get(name) != null) {
			FontInfo info = (FontInfo) fontInfoMap.get(name);
			info.setLocaleId(localeId);
			info.setByteCodePage(byteCodePage);
			info.setCode(code);
			info.setFontAttributes(fontAttributes);
			info.setCharsetIndex(charsetIndex);
			fontInfoMap.put(name, info);
		} else {
			fontInfoMap.put(name, new FontInfo(name, localeId, byteCodePage, code, fontAttributes, charsetIndex));
		}
	}

	protected final void putFontInfo(String name, int localeId, int byteCodePage, int code, int fontAttributes, int charsetIndex, int compat) {
		// Unlike the other overloads, this one always stores a new FontInfo, so an existing entry
		// object is replaced rather than updated and values set only on the old object are not
		// copied.
		fontInfoMap.put(name, new FontInfo(name, localeId, byteCodePage, code, fontAttributes, charsetIndex, compat));
	}

	/**
	 * Installed names are returned unchanged. Otherwise createFont sends the name through
	 * mapFontName, and the family of the resulting font in the UI locale is returned, which may be
	 * a replacement family.
	 */
	private String resolveFamily(String family) {
		if (FontNames.isInstalled(family)) {
			return family;
		} else {
			Font font = createFont(family, Font.PLAIN, 12);
			return font.getFamily(LocaleSupport.getUILocale());
		}
	}

	private static String firstAvailableFont(String[] names) {
		// Returns the first installed candidate in list order, or the first candidate when none is
		// installed, so the result is never null. An empty array would throw
		// ArrayIndexOutOfBoundsException; every caller passes at least two names.
		for (int i = 0; i < names.length; i++) {
			String name = names[i];
			if (FontNames.isInstalled(name)) {
				return name;
			}
		}
		return names[0];
	}

	/**
	 * Returns a default font name.
	 * 
	 * @return default font name
	 */
	public String getDefaultFamily() {
		// Computed for the application locale on the first call and reused afterwards, so later
		// locale changes are not reflected.
		if (defaultSerifFontName == null) {
			defaultSerifFontName = getDefaultFamily(LocaleSupport.getApplicationLocale());
		}
		return defaultSerifFontName;
	}

	public String getDefaultFamily(Locale a_locale) {
		String defaultFaceName = null;
		// On macOS a first choice is returned only if isSupported accepts it; otherwise a second
		// choice is taken without a check and passed to resolveFamily. Korean tries one extra
		// first choice before the general one.
		if (PlatformUtil.isMac()) {

			if (LocaleSupport.matchesLocale(a_locale, Locale.KOREAN)) {
				defaultFaceName = "Batang";
				if (isSupported(defaultFaceName)) {
					return defaultFaceName;
				}
				defaultFaceName = "Gulim";
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.JAPANESE)) {
				defaultFaceName = "MS Mincho";
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.SIMPLIFIED_CHINESE)) {
				defaultFaceName = "SimSun";
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.TRADITIONAL_CHINESE)) {
				defaultFaceName = "PMingLiU";
			} else {
				defaultFaceName = "Times New Roman";
			}

			if (isSupported(defaultFaceName)) {
				return defaultFaceName;
			}

			if (LocaleSupport.matchesLocale(a_locale, Locale.KOREAN)) {
				defaultFaceName = "AppleMyungjo";
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.JAPANESE)) {
				defaultFaceName = "Hiragino Mincho Pro W3";
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.SIMPLIFIED_CHINESE)) {
				defaultFaceName = "Hei";
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.TRADITIONAL_CHINESE)) {
				defaultFaceName = "Apple LiGothic";
			} else if (LocaleSupport.matchesLocale(a_locale, LocaleSupport.HEBREW)) {
				defaultFaceName = "Lucida Grande";
			} else if (LocaleSupport.matchesLocale(a_locale, LocaleSupport.ARABIC)) {
				defaultFaceName = "Lucida Grande";
			} else {
				defaultFaceName = "Times";
			}
		} else if (PlatformUtil.isLinux()) {
			// On Linux each script has an ordered candidate list. When the UI locale shares the
			// requested language, native-script names lead the list so a localized family name is
			// preferred. Example: Korean with an English UI searches only romanized names and
			// falls back to the first of them.
			if (LocaleSupport.matchesLocale(a_locale, Locale.KOREAN)) {
				if (LocaleSupport.matchesLocale(LocaleSupport.getUILocale(), Locale.KOREAN)) {
					defaultFaceName = firstAvailableFont(new String[] { "바탕", "Batang", "굴림", "Gulim", "백묵 바탕",
							"Baekmuk Batang", "은 바탕", "UnBatang" });
				} else {
					defaultFaceName = firstAvailableFont(new String[] { "Batang", "Gulim", "Baekmuk Batang",
							"UnBatang" });
				}
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.JAPANESE)) {
				if (LocaleSupport.matchesLocale(LocaleSupport.getUILocale(), Locale.JAPANESE)) {
					defaultFaceName = firstAvailableFont(new String[] { "ＭＳ 明朝", "東風明朝" });
				} else {
					defaultFaceName = firstAvailableFont(new String[] { "MS Mincho", "Kochi Mincho" });
				}
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.SIMPLIFIED_CHINESE)) {
				if (LocaleSupport.matchesLocale(LocaleSupport.getUILocale(), Locale.SIMPLIFIED_CHINESE)) {
					defaultFaceName = firstAvailableFont(new String[] { "宋体", "中易宋体18030", "文鼎ＰＬ简报宋", "ZYSong18030",
							"AR PL SungtiL GB", "AR PL UMing CN" });
				} else {
					defaultFaceName = firstAvailableFont(new String[] { "SimSun", "ZYSong18030", "AR PL SungtiL GB",
							"AR PL UMing CN" });
				}
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.TRADITIONAL_CHINESE)) {
				if (LocaleSupport.matchesLocale(LocaleSupport.getUILocale(), Locale.TRADITIONAL_CHINESE)) {
					defaultFaceName = firstAvailableFont(new String[] { "新細明體", "文鼎ＰＬ細上海宋", "AR PL UMing TW" });
				} else {
					defaultFaceName = firstAvailableFont(new String[] { "PMingLiU", "AR PL Mingti2L Big5",
							"AR PL UMing TW" });
				}
			} else if (FontNames.isInstalled("Times New Roman")) {
				// Other languages on Linux use the standard serif family only when it is
				// installed, and otherwise a fixed fallback name.
				defaultFaceName = "Times New Roman";
			} else {
				defaultFaceName = "Lucida Bright";
			}
		} else if (PlatformUtil.isUnix()) {
			// Other Unix systems use fixed names with no installation check; resolveFamily still
			// resolves them afterwards.
			if (LocaleSupport.matchesLocale(a_locale, Locale.KOREAN)) {
				defaultFaceName = "Gothic";
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.JAPANESE)) {
				if (LocaleSupport.matchesLocale(LocaleSupport.getUILocale(), Locale.JAPANESE)) {
					defaultFaceName = "ＭＳ 明朝";
				} else {
					defaultFaceName = "MS Mincho";
				}
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.SIMPLIFIED_CHINESE)) {
				if (LocaleSupport.matchesLocale(LocaleSupport.getUILocale(), Locale.SIMPLIFIED_CHINESE)) {
					defaultFaceName = "宋体";
				} else {
					defaultFaceName = "SimSun";
				}
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.TRADITIONAL_CHINESE)) {
				if (LocaleSupport.matchesLocale(LocaleSupport.getUILocale(), Locale.TRADITIONAL_CHINESE)) {
					defaultFaceName = "新細明體";
				} else {
					defaultFaceName = "PMingLiU";
				}
			} else {
				defaultFaceName = "Times New Roman";
			}
		} else {
			// The remaining platforms choose between a native-script and a romanized name by the
			// UI locale, again without checking installation.
			if (LocaleSupport.matchesLocale(a_locale, Locale.KOREAN)) {
				if (LocaleSupport.matchesLocale(LocaleSupport.getUILocale(), Locale.KOREAN)) {
					defaultFaceName = "바탕";
				} else {
					defaultFaceName = "Batang";
				}
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.JAPANESE)) {
				if (LocaleSupport.matchesLocale(LocaleSupport.getUILocale(), Locale.JAPANESE)) {
					defaultFaceName = "ＭＳ 明朝";
				} else {
					defaultFaceName = "MS Mincho";
				}
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.SIMPLIFIED_CHINESE)) {
				if (LocaleSupport.matchesLocale(LocaleSupport.getUILocale(), Locale.SIMPLIFIED_CHINESE)) {
					defaultFaceName = "宋体";
				} else {
					defaultFaceName = "SimSun";
				}
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.TRADITIONAL_CHINESE)) {
				if (LocaleSupport.matchesLocale(LocaleSupport.getUILocale(), Locale.TRADITIONAL_CHINESE)) {
					defaultFaceName = "新細明體";
				} else {
					defaultFaceName = "PMingLiU";
				}
			} else {
				defaultFaceName = "Times New Roman";
			}
		}

		// The macOS early returns skip this step; every other path goes through resolveFamily, so
		// an uninstalled choice may come back as the family of its mapped replacement.
		return resolveFamily(defaultFaceName);
	}

	/**
	 * Returns a defalt serif font name.
	 * 
	 * @return a serif font
	 */
	public String getDefaultSerifFamily() {
		// Computed for the application locale on the first call and reused afterwards.
		if (defaultSansFontName == null) {
			defaultSansFontName = getDefaultSerifFamily(LocaleSupport.getApplicationLocale());
		}
		return defaultSansFontName;
	}

	/**
	 * Same platform and locale structure as getDefaultFamily(Locale) with different candidates; on
	 * macOS exactly one first choice per locale is checked with isSupported before the unchecked
	 * fallback.
	 */
	public String getDefaultSerifFamily(Locale a_locale) {
		String defaultFaceName = null;
		if (PlatformUtil.isMac()) {

			if (LocaleSupport.matchesLocale(a_locale, Locale.KOREAN)) {
				defaultFaceName = "Gulim";
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.JAPANESE)) {
				defaultFaceName = "MS PGothic";
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.SIMPLIFIED_CHINESE)) {
				defaultFaceName = "SimSun";
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.TRADITIONAL_CHINESE)) {
				defaultFaceName = "PMingLiU";
			} else {
				defaultFaceName = "Arial";
			}

			if (isSupported(defaultFaceName)) {
				return defaultFaceName;
			}
			if (LocaleSupport.matchesLocale(a_locale, Locale.KOREAN)) {
				defaultFaceName = "AppleMyungjo";
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.JAPANESE)) {
				defaultFaceName = "Osaka";
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.SIMPLIFIED_CHINESE)) {
				defaultFaceName = "Hei";
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.TRADITIONAL_CHINESE)) {
				defaultFaceName = "Apple LiGothic";
			} else if (LocaleSupport.matchesLocale(a_locale, LocaleSupport.HEBREW)) {
				defaultFaceName = "Lucida Grande";
			} else if (LocaleSupport.matchesLocale(a_locale, LocaleSupport.ARABIC)) {
				defaultFaceName = "Lucida Grande";
			} else {
				defaultFaceName = "Arial";
			}
		} else if (PlatformUtil.isLinux()) {
			// The Linux lists work as in getDefaultFamily(Locale): the first installed candidate
			// wins, with native-script names first when the UI locale matches.
			if (LocaleSupport.matchesLocale(a_locale, Locale.KOREAN)) {
				if (LocaleSupport.matchesLocale(LocaleSupport.getUILocale(), Locale.KOREAN)) {
					defaultFaceName = firstAvailableFont(new String[] { "굴림", "Gulim", "백묵 굴림", "Baekmuk Gulim",
							"은 돋움", "UnDotum" });
				} else {
					defaultFaceName = firstAvailableFont(new String[] { "Gulim", "Baekmuk Gulim", "UnDotum" });
				}
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.JAPANESE)) {
				if (LocaleSupport.matchesLocale(LocaleSupport.getUILocale(), Locale.JAPANESE)) {
					defaultFaceName = firstAvailableFont(new String[] { "ＭＳ Ｐゴシック", "東風ゴシック" });
				} else {
					defaultFaceName = firstAvailableFont(new String[] { "MS PGothic", "Kochi Gothic" });
				}
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.SIMPLIFIED_CHINESE)) {
				if (LocaleSupport.matchesLocale(LocaleSupport.getUILocale(), Locale.SIMPLIFIED_CHINESE)) {
					defaultFaceName = firstAvailableFont(new String[] { "宋体", "中易宋体18030", "文鼎ＰＬ简报宋", "ZYSong18030",
							"AR PL SungtiL GB", "AR PL UMing CN" });
				} else {
					defaultFaceName = firstAvailableFont(new String[] { "SimSun", "ZYSong18030", "AR PL SungtiL GB",
							"AR PL UMing CN" });
				}
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.TRADITIONAL_CHINESE)) {
				if (LocaleSupport.matchesLocale(LocaleSupport.getUILocale(), Locale.TRADITIONAL_CHINESE)) {
					defaultFaceName = firstAvailableFont(new String[] { "新細明體", "文鼎ＰＬ細上海宋", "AR PL Mingti2L Big5",
							"AR PL UMing TW" });
				} else {
					defaultFaceName = firstAvailableFont(new String[] { "PMingLiU", "AR PL Mingti2L Big5",
							"AR PL UMing TW" });
				}
			} else if (FontNames.isInstalled("Arial")) {
				defaultFaceName = "Arial";
			} else {
				defaultFaceName = "Lucida Sans";
			}
		} else if (PlatformUtil.isUnix()) {

			if (LocaleSupport.matchesLocale(a_locale, Locale.KOREAN)) {
				defaultFaceName = "RoundedGothic";
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.JAPANESE)) {
				if (LocaleSupport.matchesLocale(LocaleSupport.getUILocale(), Locale.JAPANESE)) {
					defaultFaceName = "ＭＳ Ｐゴシック";
				} else {
					defaultFaceName = "MS PGothic";
				}
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.SIMPLIFIED_CHINESE)) {
				if (LocaleSupport.matchesLocale(LocaleSupport.getUILocale(), Locale.SIMPLIFIED_CHINESE)) {
					defaultFaceName = "宋体";
				} else {
					defaultFaceName = "SimSun";
				}
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.TRADITIONAL_CHINESE)) {
				if (LocaleSupport.matchesLocale(LocaleSupport.getUILocale(), Locale.TRADITIONAL_CHINESE)) {
					defaultFaceName = "新細明體";
				} else {
					defaultFaceName = "PMingLiU";
				}
			} else {
				defaultFaceName = "Arial";
			}
		} else {
			if (LocaleSupport.matchesLocale(a_locale, Locale.KOREAN)) {
				if (LocaleSupport.matchesLocale(LocaleSupport.getUILocale(), Locale.KOREAN)) {
					defaultFaceName = "굴림";
				} else {
					defaultFaceName = "Gulim";
				}
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.JAPANESE)) {
				if (LocaleSupport.matchesLocale(LocaleSupport.getUILocale(), Locale.JAPANESE)) {
					defaultFaceName = "ＭＳ Ｐゴシック";
				} else {
					defaultFaceName = "MS PGothic";
				}
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.SIMPLIFIED_CHINESE)) {
				if (LocaleSupport.matchesLocale(LocaleSupport.getUILocale(), Locale.SIMPLIFIED_CHINESE)) {
					defaultFaceName = "宋体";
				} else {
					defaultFaceName = "SimSun";
				}
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.TRADITIONAL_CHINESE)) {
				if (LocaleSupport.matchesLocale(LocaleSupport.getUILocale(), Locale.TRADITIONAL_CHINESE)) {
					defaultFaceName = "新細明體";
				} else {
					defaultFaceName = "PMingLiU";
				}
			} else {
				defaultFaceName = "Arial";
			}
		}

		return resolveFamily(defaultFaceName);
	}

	/**
	 * Returns a defalt sans-serif font name.
	 * 
	 * @return a sans-serif font name
	 */
	public String getDefaultSansFamily() {
		// Computed for the application locale on the first call and reused afterwards.
		if (defaultGothicFontName == null) {
			defaultGothicFontName = getDefaultSansFamily(LocaleSupport.getApplicationLocale());
		}
		return defaultGothicFontName;
	}

	/**
	 * Same structure again; on macOS Korean tries one extra first choice before the general one,
	 * as getDefaultFamily(Locale) does.
	 */
	public String getDefaultSansFamily(Locale a_locale) {
		String defaultFaceName = null;
		if (PlatformUtil.isMac()) {

			if (LocaleSupport.matchesLocale(a_locale, Locale.KOREAN)) {
				defaultFaceName = "Dotum";
				if (isSupported(defaultFaceName)) {
					return defaultFaceName;
				}
				defaultFaceName = "Gulim";
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.JAPANESE)) {
				defaultFaceName = "MS PGothic";
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.SIMPLIFIED_CHINESE)) {
				defaultFaceName = "SimSun";
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.TRADITIONAL_CHINESE)) {
				defaultFaceName = "PMingLiU";
			} else {
				defaultFaceName = "Arial";
			}

			if (isSupported(defaultFaceName)) {
				return defaultFaceName;
			}

			if (LocaleSupport.matchesLocale(a_locale, Locale.KOREAN)) {
				defaultFaceName = "AppleMyungjo";
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.JAPANESE)) {
				defaultFaceName = "Osaka";
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.SIMPLIFIED_CHINESE)) {
				defaultFaceName = "Hei";
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.TRADITIONAL_CHINESE)) {
				defaultFaceName = "Apple LiGothic";
			} else if (LocaleSupport.matchesLocale(a_locale, LocaleSupport.HEBREW)) {
				defaultFaceName = "Lucida Grande";
			} else if (LocaleSupport.matchesLocale(a_locale, LocaleSupport.ARABIC)) {
				defaultFaceName = "Lucida Grande";
			} else {
				defaultFaceName = "Arial";
			}
		} else if (PlatformUtil.isLinux()) {
			if (LocaleSupport.matchesLocale(a_locale, Locale.KOREAN)) {

				if (LocaleSupport.matchesLocale(LocaleSupport.getUILocale(), Locale.KOREAN)) {
					defaultFaceName = firstAvailableFont(new String[] { "돋움", "Dotum", "굴림", "Gulim", "백묵 굴림",
							"Baekmuk Gulim", "은 돋움", "UnDotum" });
				} else {
					defaultFaceName = firstAvailableFont(new String[] { "Dotum", "Gulim", "Baekmuk Gulim", "UnDotum" });
				}
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.JAPANESE)) {
				if (LocaleSupport.matchesLocale(LocaleSupport.getUILocale(), Locale.JAPANESE)) {
					defaultFaceName = firstAvailableFont(new String[] { "ＭＳ Ｐゴシック", "東風ゴシック" });
				} else {
					defaultFaceName = firstAvailableFont(new String[] { "MS PGothic", "Kochi Gothic" });
				}
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.SIMPLIFIED_CHINESE)) {
				if (LocaleSupport.matchesLocale(LocaleSupport.getUILocale(), Locale.SIMPLIFIED_CHINESE)) {
					defaultFaceName = firstAvailableFont(new String[] { "宋体", "中易宋体18030", "文鼎ＰＬ简报宋", "ZYSong18030",
							"AR PL SungtiL GB", "AR PL UMing CN" });
				} else {
					defaultFaceName = firstAvailableFont(new String[] { "SimSun", "ZYSong18030", "AR PL SungtiL GB",
							"AR PL UMing CN" });
				}
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.TRADITIONAL_CHINESE)) {
				if (LocaleSupport.matchesLocale(LocaleSupport.getUILocale(), Locale.TRADITIONAL_CHINESE)) {
					defaultFaceName = firstAvailableFont(new String[] { "新細明體", "文鼎ＰＬ細上海宋", "AR PL Mingti2L Big5",
							"AR PL UMing TW" });
				} else {
					defaultFaceName = firstAvailableFont(new String[] { "PMingLiU", "AR PL Mingti2L Big5",
							"AR PL UMing TW" });
				}
			} else if (FontNames.isInstalled("Arial")) {
				defaultFaceName = "Arial";
			} else {
				defaultFaceName = "Lucida Sans";
			}
		} else if (PlatformUtil.isUnix()) {

			if (LocaleSupport.matchesLocale(a_locale, Locale.KOREAN)) {
				if (LocaleSupport.matchesLocale(LocaleSupport.getUILocale(), Locale.KOREAN)) {
					defaultFaceName = "돋움";
				} else {
					defaultFaceName = "Dotum";
				}
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.JAPANESE)) {
				if (LocaleSupport.matchesLocale(LocaleSupport.getUILocale(), Locale.JAPANESE)) {
					defaultFaceName = "ＭＳ Ｐゴシック";
				} else {
					defaultFaceName = "MS PGothic";
				}
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.SIMPLIFIED_CHINESE)) {
				if (LocaleSupport.matchesLocale(LocaleSupport.getUILocale(), Locale.SIMPLIFIED_CHINESE)) {
					defaultFaceName = "宋体";
				} else {
					defaultFaceName = "SimSun";
				}
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.TRADITIONAL_CHINESE)) {
				if (LocaleSupport.matchesLocale(LocaleSupport.getUILocale(), Locale.TRADITIONAL_CHINESE)) {
					defaultFaceName = "新細明體";
				} else {
					defaultFaceName = "PMingLiU";
				}
			} else {
				defaultFaceName = "Arial";
			}
		} else {
			if (LocaleSupport.matchesLocale(a_locale, Locale.KOREAN)) {
				if (LocaleSupport.matchesLocale(LocaleSupport.getUILocale(), Locale.KOREAN)) {
					defaultFaceName = "돋움";
				} else {
					defaultFaceName = "Dotum";
				}
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.JAPANESE)) {
				if (LocaleSupport.matchesLocale(LocaleSupport.getUILocale(), Locale.JAPANESE)) {
					defaultFaceName = "ＭＳ Ｐゴシック";
				} else {
					defaultFaceName = "MS PGothic";
				}
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.SIMPLIFIED_CHINESE)) {
				if (LocaleSupport.matchesLocale(LocaleSupport.getUILocale(), Locale.SIMPLIFIED_CHINESE)) {
					defaultFaceName = "宋体";
				} else {
					defaultFaceName = "SimSun";
				}
			} else if (LocaleSupport.matchesLocale(a_locale, Locale.TRADITIONAL_CHINESE)) {
				if (LocaleSupport.matchesLocale(LocaleSupport.getUILocale(), Locale.TRADITIONAL_CHINESE)) {
					defaultFaceName = "新細明體";
				} else {
					defaultFaceName = "PMingLiU";
				}
			} else {
				defaultFaceName = "Arial";
			}
		}

		return resolveFamily(defaultFaceName);
	}

	/**
	 * Synchronized because it fills the shared scratch key; getCachedFont relies on its caller
	 * holding this lock, which both of its callers do.
	 */
	public synchronized Font createFont(String name, int style, float size) {
		FontKey key = fontKeyScratch;
		key.name = name;
		key.style = style;
		key.size = size;

		return getCachedFont(key);
	}

	/**
	 * creates a new font from the map.
	 * 
	 * @param key
	 * @return
	 */
	private Font getCachedFont(FontKey key) {
		Font font = (Font) fontCache.get(key);
		// On a miss the scratch key itself becomes the map key, so a fresh fontKeyScratch is
		// installed first; reusing the stored object for the next lookup would rewrite an existing
		// key. When getFontMetrics2 passes its own key, replacing fontKeyScratch only discards an
		// object that was never stored.
		if (font == null) {
			fontKeyScratch = new FontKey();
			font = createFont(key);
			fontCache.put(key, font);
		}
		return font;
	}

	/**
	 * Builds an uncached font. The name is mapped first, and the FontInfo of the mapped name
	 * decides between PrivateUseFont and a plain Font. Creating at size 1 and then calling
	 * deriveFont(float) keeps fractional sizes that the int-size constructor cannot express.
	 * Example: size 10.5 yields a 10.5-point font.
	 */
	public Font createFont(FontKey fontKey) {
		String name = fontKey.name;
		String mappedName = mapFontName(name);
		// Logs each actual creation; a hit in getCachedFont produces no log line.
		DebugLog.log(DebugCategory.COMMON, "[DefaultFontManager] getNonCachedFont() > font mapping name: " + name
				+ " ==> " + mappedName + ", size : " + fontKey.size);

		Font font = null;
		FontInfo fontInfo = getFontInfo(mappedName);

		if (fontInfo.isPrivateUse()) {
			font = new PrivateUseFont(mappedName, fontKey.style, 1).deriveFont(fontKey.size);
		} else {
			font = new Font(mappedName, fontKey.style, 1).deriveFont(fontKey.size);
		}
		return font;
	}

	/**
	 * Extend for specific font management.
	 * 
	 * @return a normalized font name according the platform.
	 */
	protected String normalizeFontName(String in) {
		// Identity by default; the result feeds both the availability check and the mapping lookup
		// in mapFontName.
		return in;
	}

	/**
	 * Adds a font class, a named list of candidate fonts. An existing class is kept.
	 */
	public final void addFontClass(String key, String[] fontNames) {
		// Reached by reflection from invokeMapping through getMethod, which finds only public
		// methods, so this method and the mapping methods below must stay public with these exact
		// parameter types. When a key repeats, the first list is kept.
		if (fontClassMap == null) {
			fontClassMap = new HashMap(20);
		}
		if (!fontClassMap.containsKey(key)) {
			fontClassMap.put(key, fontNames);
		}
	}

	/**
	 * Process directive. see fontmapping.properties for available methods. Unknown directives and unusable arguments
	 * throw NoSuchMethodException.
	 */
	private Object invokeMapping(String directive, String args) throws NoSuchMethodException,
			InvocationTargetException, IllegalAccessException {
		// Arguments are split on commas with no trimming, so spaces become part of the names.
		// Example: "serif,A,B" calls addFontClass("serif", [A, B]). With no comma, or a comma in
		// the first position, the call falls through to NoSuchMethodException.
		if (directive.equals("addFontClass")) {
			int index = args.indexOf(',');
			if (index > 0) {
				String key = args.substring(0, index);
				String[] fontNames = args.substring(index + 1).split(",");

				Class[] argTypes = { String.class, String[].class };
				Object[] argValues = { key, fontNames };

				return (getClass().getMethod(directive, argTypes)).invoke(this, argValues);
			}
		} else if (directive.equals("mapFont")) {
			// String.split drops trailing empty strings, so "X,Y," counts as two parts. Two parts
			// call mapFont(String, String); three or more call mapFont(String, String[]), for
			// example "A,B,C" gives mapFont(A, [B, C]); a single part reaches the exception below.
			String[] fonts = args.split(",");
			args = fonts[0];
			if (fonts.length > 2) {
				String[] candidates = new String[fonts.length - 1];
				System.arraycopy(fonts, 1, candidates, 0, candidates.length);

				Class[] argTypes = { String.class, String[].class };
				Object[] argValues = { args, candidates };

				return (getClass().getMethod(directive, argTypes)).invoke(this, argValues);
			} else if (fonts.length == 2) {
				Class[] argTypes = { String.class, String.class };
				Object[] argValues = { args, fonts[1] };

				return (getClass().getMethod(directive, argTypes)).invoke(this, argValues);
			}

		} else if (directive.equals("mapFontClass")) {
			// Takes the target font and the class name as the first two parts; any further parts
			// are ignored.
			String[] fonts = args.split(",");
			Class[] argTypes = { String.class, String.class };
			Object[] argValues = { fonts[0], fonts[1] };

			return (getClass().getMethod(directive, argTypes)).invoke(this, argValues);
		} else if (directive.equals("mapAllFont")) {
			// Dispatches by part count: two or three parts use the fixed-arity overloads, more
			// than three pass the whole array, and a single part reaches the exception below.
			String[] fonts = args.split(",");
			Class[] argTypes = null;
			Object[] argValues = null;

			if (fonts.length == 2) {
				argTypes = new Class[] { String.class, String.class };
				argValues = new Object[] { fonts[0], fonts[1] };
				return (getClass().getMethod(directive, argTypes)).invoke(this, argValues);
			} else if (fonts.length == 3) {
				argTypes = new Class[] { String.class, String.class, String.class };
				argValues = new Object[] { fonts[0], fonts[1], fonts[2] };
				return (getClass().getMethod(directive, argTypes)).invoke(this, argValues);
			} else if (fonts.length > 3) {
				argTypes = new Class[] { String[].class };
				argValues = new Object[] { fonts };
				return (getClass().getMethod(directive, argTypes)).invoke(this, argValues);
			}
		}
		// Reached for unknown directives and for argument counts that no branch accepts;
		// loadFontMappings logs the exception and moves on to the next line.
		throw new NoSuchMethodException(directive);
	}

	/**
	 * Create a font mapping table.
	 */
	protected HashMap loadFontMappings() {
		if (fontMappingTable != null) {
			return fontMappingTable;
		}
		// The table is assigned before reading because every directive ends in addFontMapping,
		// which writes into this field; a read failure keeps the lines already processed.
		fontMappingTable = new HashMap(200);

		URL url = getClass().getClassLoader().getResource("com/tf/common/font/resources/fontmapping.properties");
		// Lines are applied in file order and addFontMapping keeps the first entry for each key,
		// so earlier lines take precedence; a mapFontClass line also needs its addFontClass line
		// earlier in the file.
		try (BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"))) {

			String line = null;
			while ((line = br.readLine()) != null) {
				// Exceptions are caught for each line, so one bad directive is logged and skipped
				// without stopping the rest.
				try {
					if ((line.length() == 0) || (line.charAt(0) == '#')) {
						continue;
					}

					int equalPos = line.indexOf('=');
					// With no '=' or with '=' first, there is no directive name, so the line is
					// skipped without logging.
					if (equalPos <= 0) {
						continue;
					}

					String directive = line.substring(0, equalPos);
					String args = line.substring(equalPos + 1);
					invokeMapping(directive, args);
				} catch (NoSuchMethodException e) {
					DebugLog.log(DebugCategory.COMMON, "[DefaultFontManager].getPostFontNameMap", e);
				} catch (InvocationTargetException e) {
					DebugLog.log(DebugCategory.COMMON, "[DefaultFontManager].getPostFontNameMap", e);
				} catch (IllegalAccessException e) {
					DebugLog.log(DebugCategory.COMMON, "[DefaultFontManager].getPostFontNameMap", e);
				}
			}
		} catch (IOException ioe) {
			DebugLog.log(DebugCategory.COMMON, "[DefaultFontManager].getPostFontNameMap", ioe);
		}
		return fontMappingTable;
	}

	/**
	 * Maps the unavailable fonts of the group to the first available one.
	 */
	public final void mapAllFont(String destFont, String srcFont) {
		// Whichever of the pair is available becomes the target of the other when that one is
		// missing; when both or neither are available, nothing is added.
		if (isAvailable(destFont)) {
			if (!isAvailable(srcFont)) {
				addFontMapping(srcFont, destFont);
			}
		} else {
			if (isAvailable(srcFont)) {
				addFontMapping(destFont, srcFont);
			}
		}
	}

	public final void mapAllFont(String destFont, String srcFont, String nextFont) {
		// The first available of dest, src and next becomes the target for each missing one.
		// Example: dest and src missing and next available gives dest to next and src to next; if
		// all three are missing, nothing is added.
		if (isAvailable(destFont)) {
			if (!isAvailable(srcFont)) {
				addFontMapping(srcFont, destFont);
			}
			if (!isAvailable(nextFont)) {
				addFontMapping(nextFont, destFont);
			}

		} else {
			if (isAvailable(srcFont)) {
				addFontMapping(destFont, srcFont);
				if (!isAvailable(nextFont)) {
					addFontMapping(nextFont, srcFont);
				}
			} else {
				if (isAvailable(nextFont)) {
					addFontMapping(destFont, nextFont);
					addFontMapping(srcFont, nextFont);
				}
			}

		}
	}

	/**
	 * Maps the fonts before the first available one, and the unavailable fonts after it, to that font.
	 */
	public final void mapAllFont(String[] fonts) {
		int fontCnt = fonts.length;
		// Names before the first available one are unavailable by construction, so they are mapped
		// without a check, while later names are mapped only when missing. Example: [A, B, C, D]
		// with C the first available and D missing maps A, B and D to C. If no name is available,
		// nothing is added.
		search: for (int i = 0; i < fontCnt; i++) {
			if (isAvailable(fonts[i])) {
				for (int j = 0; j < i; j++) {
					addFontMapping(fonts[j], fonts[i]);
				}
				for (int j = i + 1; j < fontCnt; j++) {
					if (!isAvailable(fonts[j])) {
						addFontMapping(fonts[j], fonts[i]);
					}
				}
				break search;
			}
		}
	}

	/**
	 * Maps the font to the replacement if the font is unavailable and the replacement is available.
	 */
	public final void mapFont(String destFont, String srcFont) {
		// An available font is never mapped; otherwise the single replacement is used only if it
		// is available.
		if (isAvailable(destFont)) {
			return;
		}

		if (isAvailable(srcFont)) {
			addFontMapping(destFont, srcFont);
		}
	}

	/**
	 * Like mapFont with candidates, but the ordered list comes from a class registered earlier by
	 * addFontClass; an unknown class is logged and nothing is mapped.
	 */
	public final void mapFontClass(String destFont, String fontClass) {
		if (isAvailable(destFont)) {
			return;
		}
		// check the font available
		String[] fontNames = (String[]) fontClassMap.get(fontClass);

		if (fontNames != null) {
			int fontCnt = fontNames.length;
			for (int i = 0; i < fontCnt; i++) {
				if (isAvailable(fontNames[i])) {
					addFontMapping(destFont, fontNames[i]);
					break;
				}
			}
		} else {
			DebugLog.log(DebugCategory.COMMON, "[DefaultFontManager] fontClass not found: " + destFont + " ==> "
					+ fontClass);
		}
	}

	/**
	 * Maps an unavailable font to the first available candidate in order; if none is available, no
	 * entry is made and mapFontName later returns the name unchanged.
	 */
	public final void mapFont(String destFont, String[] fonts) {
		if (isAvailable(destFont)) {
			return;
		}

		int fontCnt = fonts.length;
		for (int i = 0; i < fontCnt; i++) {
			if (isAvailable(fonts[i])) {
				addFontMapping(destFont, fonts[i]);
				return;
			}
		}

	}

	// an existing mapping is kept
	protected final void addFontMapping(String key, String value) {
		// Putting the new value and then restoring the old one means the first mapping for a key
		// stays. Example: mapping X to Y and later X to Z leaves X mapped to Y. Only new entries
		// are logged.
		Object prevValue = fontMappingTable.put(key, value);
		if (prevValue != null) {
			fontMappingTable.put(key, prevValue);
		} else {
			DebugLog.log(DebugCategory.COMMON, "[DefaultFontManager] font map table entry: " + key + " ==> " + value);
		}
	}

	/**
	 * Returns a replace font name specified in fontmapping.properties.
	 * 
	 * @param fontName
	 *            target
	 * @return fontName new font name
	 */
	protected String getMappedFontName(String fontName) {
		// Loads the table on first use; names without an entry are returned unchanged.
		if (fontMappingTable == null) {
			fontMappingTable = loadFontMappings();
			if (fontMappingTable == null) {
				return fontName;
			}
		}

		Object result = fontMappingTable.get(fontName);
		if (result == null) {
			return fontName;
		}
		return (String) result;
	}

	/**
	 * Returns an available replacement font if the requested font is not available. Developers can override this method
	 * to dynamically map font name to fit the application specifications.
	 */
	public String mapFontName(String fontName) {
		// first adjust the font name for the platform
		fontName = normalizeFontName(fontName);
		// Normalization runs before every check, and the normalized name is what comes back on
		// every path, even when neither it nor its replacement is available.
		if (isAvailable(fontName)) {
			return fontName;
		}

		// check if the table contains the replacement.
		String newFontName = getMappedFontName(fontName);
		// The table value is returned only if isAvailable accepts it. Example: with X missing and
		// X mapped to Y, the result is Y when Y is available and X otherwise.
		if (isAvailable(newFontName)) {
			return newFontName;
		}

		return fontName;
	}

	protected final FontWrapper getFontWrapper(String fontName) {
		// Each name gets one wrapper around a plain size-1 font, created on first request; the
		// name is used as given, without mapFontName.
		FontWrapper wrapper = (FontWrapper) fontWrapperCache.get(fontName);
		if (wrapper == null) {
			wrapper = new FontWrapper(new Font(fontName, Font.PLAIN, 1));
			fontWrapperCache.put(fontName, wrapper);
		}
		return wrapper;
	}

	/**
	 * Returns a cached font created directly with the name, style and integer size.
	 */
	protected final Font getRawFont(String name, int style, int size) {
		// Unlike createFont, the name is not mapped and the size is an int; results live in
		// rawFontCache, separate from fontCache, and the scratch key is replaced once it is
		// stored.
		FontKey key = rawFontKeyScratch;
		key.name = name;
		key.style = style;
		key.size = size;
		Font font = (Font) rawFontCache.get(key);
		if (font == null) {
			rawFontKeyScratch = new FontKey();
			font = new Font(name, style, size);
			rawFontCache.put(key, font);
		}
		return font;
	}

	/**
	 * @return cached font metrics of the cached font
	 */
	public synchronized FontMetrics getFontMetrics2(String name, int style, float size) {
		// The metrics scratch key is handed to getCachedFont, so when both caches miss, the same
		// object becomes a key of fontCache and of metricsCache. It is replaced only after both
		// puts, so nothing writes to it afterwards, and a metrics hit never touches fontCache.
		FontKey key = metricsKeyScratch;
		key.name = name;
		key.style = style;
		key.size = size;
		FontMetrics result = (FontMetrics) metricsCache.get(key);
		if (result == null) {
			result = getFontMetrics3(getCachedFont(key));
			metricsCache.put(key, result);
			metricsKeyScratch = new FontKey();
		}
		return result;
	}

	/**
	 * Adds no caching: createFont(FontKey) builds a new font on every call, so the shared scratch
	 * key is never stored and needs no replacement; the lock only guards that shared key.
	 */
	public synchronized FontMetrics getScaledFontMetrics(String name, int style, float size) {
		FontKey key = fontKeyScratch;
		key.name = name;
		key.style = style;
		key.size = size;
		return getFontMetrics3(createFont(key));
	}

	/**
	 * Shared by both metrics methods; it is not synchronized and caches nothing of its own.
	 */
	public FontMetrics getFontMetrics3(Font font) {
		// a MultiFont supplies its own metrics
		if (font instanceof MultiFont) {
			return ((MultiFont) font).getRenderer();
		} else {
			return Toolkit.getDefaultToolkit().getFontMetrics(font);
		}
	}
}
