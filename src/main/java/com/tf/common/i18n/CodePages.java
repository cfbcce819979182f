/*
 * Turns Windows-style numeric code pages into Java charset names and picks a code page for the
 * application or system locale. getCharsetName looks the number up in a table that is built on the
 * first call and then shared by both overloads. getCodePage keeps one detected value per type in a
 * static field and computes it once through detectCodePage. detectCodePage splits on platform (Mac
 * or other), then walks a fixed list of locale tests. Every code page it can return has a non-null
 * name in the table, so getCharsetName(getDefaultCodePage()) always yields a name.
 */
package com.tf.common.i18n;

import com.tf.common.util.PlatformUtil;

import java.util.HashMap;
import java.util.Locale;

/**
 * Maps code pages to Java charset names and detects the code page
 * matching the current locale.
 */
public class CodePages {

	/**
	 * primary type of code page
	 */
	public static final int TYPE_PRIMARY = 0;

	/**
	 * secondary type of code page
	 */
	public static final int TYPE_SECONDARY = 1;

	/**
	 * code page detected from the application locale
	 */
	private static int defaultCodePage = -1;

	/**
	 * code page detected from the system locale
	 */
	private static int secondaryCodePage = -1;

	/**
	 * Charset names indexed by code page
	 */
	private static HashMap<Integer, String> charsetNames;

	/**
	 * Get charset name from code page.
	 * 
	 * @param codePage
	 *            Code page
	 * @return charset name for code page
	 */
	public static String getCharsetName(int codePage) {
		// The table is built lazily here and reused afterwards. An unknown code page returns null,
		// and so do the keys deliberately stored with null, so callers cannot tell the two cases
		// apart. For example, 1252 gives "Cp1252", while both 709 and 1 give null.
		if (charsetNames == null) {
			charsetNames = buildCharsetMap();
		}

		// Integer keys compare by value, so a freshly boxed Integer finds the entry stored by
		// buildCharsetMap.
		return charsetNames.get(new Integer(codePage));
	}

	/**
	 * Get charset name from code page.
	 * 
	 * @param codePage
	 *            Code page
	 * @return charset name for code page
	 */
	public static String getCharsetName(String codePage) {
		if (charsetNames == null) {
			charsetNames = buildCharsetMap();
		}
		// Integer.valueOf parses the text as decimal, so "932" gives "MS932". Null, blank, padded
		// or non-numeric text throws NumberFormatException before any lookup happens.
		return charsetNames.get(Integer.valueOf(codePage));
	}

	/**
	 * Build charset name map from code page to charset name.
	 */
	private static HashMap<Integer, String> buildCharsetMap() {
		// The table holds 151 entries. A requested capacity of 200 rounds up to 256 buckets with a
		// resize threshold of 192, so filling it never triggers a rehash.
		HashMap<Integer, String> map = new HashMap<Integer, String>(200);

		map.put(new Integer(37), "Cp037");
		map.put(new Integer(437), "Cp437");
		map.put(new Integer(500), "Cp500");
		map.put(new Integer(708), "ISO8859_6");
		// A null value behaves the same as a missing key for get, which is the only accessor this
		// class uses. The entry records that the code page is known but has no charset name here.
		map.put(new Integer(709), null);
		map.put(new Integer(710), null);
		map.put(new Integer(720), null);
		map.put(new Integer(737), "Cp737");
		map.put(new Integer(775), "Cp775");
		map.put(new Integer(850), "Cp850");
		map.put(new Integer(852), "Cp852");
		map.put(new Integer(855), "Cp855");
		map.put(new Integer(857), "Cp857");
		map.put(new Integer(858), "Cp858");
		map.put(new Integer(860), "Cp860");
		map.put(new Integer(861), "Cp861");
		map.put(new Integer(862), "Cp862");
		map.put(new Integer(863), "Cp863");
		map.put(new Integer(864), "Cp864");
		map.put(new Integer(865), "Cp865");
		map.put(new Integer(866), "Cp866");
		map.put(new Integer(869), "Cp869");
		map.put(new Integer(870), "Cp870");
		map.put(new Integer(874), "MS874");
		map.put(new Integer(875), "Cp875");
		// Several keys share one charset name: 932, 10001, 20932, 50930, 50931, 50939 and 78 all
		// give "MS932". The name therefore cannot be mapped back to a single code page.
		map.put(new Integer(932), "MS932");
		map.put(new Integer(936), "MS936");
		map.put(new Integer(949), "MS949"); // UHC
		map.put(new Integer(950), "MS950");
		map.put(new Integer(1026), "Cp1026");
		map.put(new Integer(1047), null);
		map.put(new Integer(1140), "Cp1140");
		map.put(new Integer(1141), "Cp1141");
		map.put(new Integer(1142), "Cp1142");
		map.put(new Integer(1143), "Cp1143");
		map.put(new Integer(1144), "Cp1144");
		map.put(new Integer(1145), "Cp1145");
		map.put(new Integer(1146), "Cp1146");
		map.put(new Integer(1147), "Cp1147");
		map.put(new Integer(1148), "Cp1148");
		map.put(new Integer(1149), "Cp1149");
		map.put(new Integer(1200), "UnicodeLittleUnmarked");
		map.put(new Integer(1201), "UnicodeBigUnmarked");
		map.put(new Integer(1250), "Cp1250");
		map.put(new Integer(1251), "Cp1251");
		map.put(new Integer(1252), "Cp1252");
		map.put(new Integer(1253), "Cp1253");
		map.put(new Integer(1254), "Cp1254");
		map.put(new Integer(1255), "Cp1255");
		map.put(new Integer(1256), "Cp1256");
		map.put(new Integer(1257), "Cp1257");
		map.put(new Integer(1258), "Cp1258");
		map.put(new Integer(1361), "Johab");
		map.put(new Integer(10000), "MacRoman");
		map.put(new Integer(10001), "MS932");
		map.put(new Integer(10002), "MS950");
		map.put(new Integer(10003), "MS949");
		map.put(new Integer(10004), "MacArabic");
		map.put(new Integer(10005), "MacHebrew");
		map.put(new Integer(10006), "MacGreek");
		map.put(new Integer(10007), "MacCyrillic");
		map.put(new Integer(10008), "MS936");
		map.put(new Integer(10010), "MacRomania");
		map.put(new Integer(10017), "MacUkraine");
		map.put(new Integer(10021), "MacThai");
		map.put(new Integer(10029), "MacCentralEurope");
		map.put(new Integer(10079), "MacIceland");
		map.put(new Integer(10081), "MacTurkish");
		map.put(new Integer(10082), "MacCroatian");
		map.put(new Integer(12000), null);
		map.put(new Integer(12001), null);
		map.put(new Integer(20000), null);
		map.put(new Integer(20001), null);
		map.put(new Integer(20002), null);
		map.put(new Integer(20003), null);
		map.put(new Integer(20004), null);
		map.put(new Integer(20005), null);
		map.put(new Integer(20105), null);
		map.put(new Integer(20106), null);
		map.put(new Integer(20107), null);
		map.put(new Integer(20108), null);
		map.put(new Integer(20127), "ASCII");
		map.put(new Integer(20261), null);
		map.put(new Integer(20269), null);
		map.put(new Integer(20273), "Cp273");
		map.put(new Integer(20277), "Cp277");
		map.put(new Integer(20278), "Cp278");
		map.put(new Integer(20280), "Cp280");
		map.put(new Integer(20284), "Cp284");
		map.put(new Integer(20285), "Cp285");
		map.put(new Integer(20290), "Cp930");
		map.put(new Integer(20297), "Cp297");
		map.put(new Integer(20420), "Cp420");
		map.put(new Integer(20423), "Cp875");
		map.put(new Integer(20424), "Cp424");
		map.put(new Integer(20833), "Cp933");
		map.put(new Integer(20838), "Cp838");
		map.put(new Integer(20866), "KOI8_R");
		map.put(new Integer(20871), "Cp871");
		map.put(new Integer(20880), "Cp1025");
		map.put(new Integer(20905), "Cp1026");
		map.put(new Integer(20924), null);
		map.put(new Integer(20932), "MS932");
		map.put(new Integer(20936), "EUC_CN");
		map.put(new Integer(21025), null);
		map.put(new Integer(21027), null);
		map.put(new Integer(21866), null);
		map.put(new Integer(28591), "ISO8859_1");
		map.put(new Integer(28592), "ISO8859_2");
		map.put(new Integer(28593), "ISO8859_3");
		map.put(new Integer(28594), "ISO8859_4");
		map.put(new Integer(28595), "ISO8859_5");
		map.put(new Integer(28596), "ISO8859_6");
		map.put(new Integer(28597), "ISO8859_7");
		map.put(new Integer(28598), "ISO8859_8");
		map.put(new Integer(28599), "ISO8859_9");
		map.put(new Integer(28605), "ISO8859_15");
		map.put(new Integer(29001), null);
		map.put(new Integer(38598), "ISO8859_8");
		map.put(new Integer(50220), "ISO2022JP");
		map.put(new Integer(50221), "ISO2022JP");
		map.put(new Integer(50222), "ISO2022JP");
		map.put(new Integer(50225), "ISO2022KR");
		map.put(new Integer(50227), "ISO2022CN");
		map.put(new Integer(50229), "ISO2022CN");
		map.put(new Integer(50930), "MS932");
		map.put(new Integer(50931), "MS932");
		map.put(new Integer(50933), "MS949");
		map.put(new Integer(50935), "MS936");
		map.put(new Integer(50936), "GBK");
		map.put(new Integer(50937), "MS950");
		map.put(new Integer(50939), "MS932");
		map.put(new Integer(51932), "EUC_JP");
		map.put(new Integer(51936), "EUC_CN");
		map.put(new Integer(51949), "EUC_KR");
		map.put(new Integer(51950), "EUC_TW");
		map.put(new Integer(52936), "MS936");
		map.put(new Integer(54936), "GB18030");
		map.put(new Integer(57002), "ISCII91");
		map.put(new Integer(57003), "ISCII91");
		map.put(new Integer(57004), "ISCII91");
		map.put(new Integer(57005), "ISCII91");
		map.put(new Integer(57006), "ISCII91");
		map.put(new Integer(57007), "ISCII91");
		map.put(new Integer(57008), "ISCII91");
		map.put(new Integer(57009), "ISCII91");
		map.put(new Integer(57010), "ISCII91");
		map.put(new Integer(57011), "ISCII91");
		map.put(new Integer(65000), null);
		map.put(new Integer(65001), "UTF8");
		// Key 78 sits out of numeric order, which is harmless because HashMap lookups do not
		// depend on insertion order.
		map.put(new Integer(78), "MS932");

		return map;
	}

	/**
	 * Get the default code page.
	 * 
	 * @return int Default code page
	 */
	public static int getDefaultCodePage() {
		// TYPE_PRIMARY selects the application locale, so this returns the value cached in
		// defaultCodePage.
		return getCodePage(TYPE_PRIMARY);
	}

	/**
	 * Get code page corresponding to the current Java Locale.
	 * 
	 * @return int Default code page
	 */
	public static int getCodePage(int cpType) {
		// -1 marks a value that has not been detected yet. detectCodePage only returns positive
		// code pages, so each type is detected at most once per class load and later locale
		// changes are not seen.
		int codePage = -1;
		if (cpType == TYPE_PRIMARY) {
			if (defaultCodePage == -1)
				defaultCodePage = detectCodePage(cpType);
			codePage = defaultCodePage;
		} else if (cpType == TYPE_SECONDARY) {
			if (secondaryCodePage == -1)
				secondaryCodePage = detectCodePage(cpType);
			codePage = secondaryCodePage;
		} else {
			// Any type other than TYPE_PRIMARY or TYPE_SECONDARY is rejected before anything is
			// cached.
			throw new IllegalArgumentException("invalid type : " + cpType);
		}

		return codePage;
	}

	/**
	 * Detect code page corresponding to the current Java Locale
	 * 
	 * @return the detected code page
	 */
	private static int detectCodePage(int cpType) {

		// loc stays null only for an unknown type, which getCodePage rejects before calling here.
		Locale loc = null;
		if (cpType == TYPE_PRIMARY) {
			loc = LocaleSupport.getApplicationLocale();
		} else if (cpType == TYPE_SECONDARY) {
			loc = LocaleSupport.getSystemLocale();
		}

		// Both branches below end in an else that assigns a value, so this initial 1252 is always
		// overwritten. It would matter only if one of those else branches were removed.
		int codePage = 1252; // CP-1252 (Western Europe) is the
							// default.

		if (PlatformUtil.isMac()) {

			// Tests run in order and the first match wins, so a locale matching more than one
			// constant gets the value of the earliest test. An English locale on Mac yields 10000,
			// whose name is "MacRoman".
			if (LocaleSupport.matchesLocale(loc, Locale.ENGLISH)) { // en
				codePage = 10000;

			} else if (LocaleSupport.matchesLocale(loc, Locale.KOREAN)) { // ko
				codePage = 10003;

			} else if (LocaleSupport.matchesLocale(loc, Locale.JAPANESE)) { // ja
				codePage = 10001;

			} else if (LocaleSupport.matchesLocale(loc, Locale.SIMPLIFIED_CHINESE)) { // zh-cn
				// On Mac the Chinese locales use 936 and 950, the same pages as on other
				// platforms, rather than the 10008 or 10002 entries in the table.
				codePage = 936;

			} else if (LocaleSupport.matchesLocale(loc, Locale.TRADITIONAL_CHINESE)) { // zh-tw
				codePage = 950;

			} else if (LocaleSupport.matchesLocale(loc, LocaleSupport.ICELANDIC)) {
				codePage = 10079;

			} else if (LocaleSupport.matchesLocale(loc, LocaleSupport.TURKISH)) {
				codePage = 10081;

			} else if (LocaleSupport.matchesLocale(loc, LocaleSupport.CROATIAN)) {
				codePage = 10082;

			} else if (LocaleSupport.matchesLocale(loc, LocaleSupport.POLISH)) {
				// Polish gets the Central European page, 10029 on Mac and 1250 elsewhere.
				codePage = 10029;

			} else if (LocaleSupport.matchesLocale(loc, LocaleSupport.PORTUGUESE)) {
				// This and the other Western branches that follow give 10000, the same value as
				// the Mac fallback, so removing them would not change the result.
				codePage = 10000;

			} else if (LocaleSupport.matchesLocale(loc, LocaleSupport.PORTUGUESE_BRAZIL)) {
				codePage = 10000;

			} else if (LocaleSupport.matchesLocale(loc, Locale.ITALIAN)) { // it
				codePage = 10000;

			} else if (LocaleSupport.matchesLocale(loc, LocaleSupport.FINNISH)) {
				codePage = 10000;

			} else if (LocaleSupport.matchesLocale(loc, Locale.FRENCH)) { // fr
				codePage = 10000;

			} else if (LocaleSupport.matchesLocale(loc, LocaleSupport.SWEDISH)) {
				codePage = 10000;

			} else if (LocaleSupport.matchesLocale(loc, LocaleSupport.SPANISH)) {
				codePage = 10000;

			} else if (LocaleSupport.matchesLocale(loc, Locale.GERMAN)) { // de
				codePage = 10000;

			} else if (LocaleSupport.matchesLocale(loc, LocaleSupport.DUTCH)) {
				codePage = 10000;

			} else if (LocaleSupport.matchesLocale(loc, LocaleSupport.NORWEGIAN)) {
				codePage = 10000;

			} else if (LocaleSupport.matchesLocale(loc, LocaleSupport.DANISH)) {
				codePage = 10000;

			} else if (LocaleSupport.matchesLocale(loc, LocaleSupport.GREEK)) {
				// Greek is the only later Mac branch that departs from 10000, choosing 10006
				// ("MacGreek").
				codePage = 10006;

			} else {
				// Any locale not matched above, including one with no specific branch, falls back
				// to the Mac Roman page.
				codePage = 10000;
			}
		} else {
			// On other platforms English keeps 1252, so an English application locale gives
			// "Cp1252".
			if (LocaleSupport.matchesLocale(loc, Locale.ENGLISH)) { // en
				codePage = 1252;

			} else if (LocaleSupport.matchesLocale(loc, Locale.KOREAN)) { // ko
				codePage = 949;

			} else if (LocaleSupport.matchesLocale(loc, Locale.JAPANESE)) { // ja
				codePage = 932;

			} else if (LocaleSupport.matchesLocale(loc, Locale.SIMPLIFIED_CHINESE)) { // zh-cn
				codePage = 936;

			} else if (LocaleSupport.matchesLocale(loc, Locale.TRADITIONAL_CHINESE)) { // zh-tw
				codePage = 950;

			} else if (LocaleSupport.matchesLocale(loc, Locale.CANADA_FRENCH)) { // fr-ca
				// CANADA_FRENCH is tested before FRENCH, so a locale that matches both gets 863
				// rather than 1252. The Mac chain has no such branch.
				codePage = 863;

			} else if (LocaleSupport.matchesLocale(loc, LocaleSupport.ICELANDIC)) {
				// Icelandic and the Western locales that follow, Polish aside, all resolve to 1252,
				// the same value as the fallback; a separate branch only matters if its value is
				// changed.
				codePage = 1252;

			} else if (LocaleSupport.matchesLocale(loc, LocaleSupport.TURKISH)) {
				// Turkish, Croatian, Polish and Greek are the only later branches off Mac that
				// leave 1252: they give 1254, 1250, 1250 and 1253.
				codePage = 1254;

			} else if (LocaleSupport.matchesLocale(loc, LocaleSupport.CROATIAN)) {
				codePage = 1250;

			} else if (LocaleSupport.matchesLocale(loc, LocaleSupport.POLISH)) {
				codePage = 1250;

			} else if (LocaleSupport.matchesLocale(loc, LocaleSupport.PORTUGUESE)) {
				codePage = 1252;

			} else if (LocaleSupport.matchesLocale(loc, LocaleSupport.PORTUGUESE_BRAZIL)) {
				codePage = 1252;

			} else if (LocaleSupport.matchesLocale(loc, Locale.ITALIAN)) { // it
				codePage = 1252;

			} else if (LocaleSupport.matchesLocale(loc, LocaleSupport.FINNISH)) {
				codePage = 1252;

			} else if (LocaleSupport.matchesLocale(loc, Locale.FRENCH)) { // fr
				codePage = 1252;

			} else if (LocaleSupport.matchesLocale(loc, LocaleSupport.SWEDISH)) {
				codePage = 1252;

			} else if (LocaleSupport.matchesLocale(loc, LocaleSupport.SPANISH)) {
				codePage = 1252;

			} else if (LocaleSupport.matchesLocale(loc, Locale.GERMAN)) { // de
				codePage = 1252;

			} else if (LocaleSupport.matchesLocale(loc, LocaleSupport.DUTCH)) {
				codePage = 1252;

			} else if (LocaleSupport.matchesLocale(loc, LocaleSupport.NORWEGIAN)) {
				codePage = 1252;

			} else if (LocaleSupport.matchesLocale(loc, LocaleSupport.DANISH)) {
				codePage = 1252;

			} else if (LocaleSupport.matchesLocale(loc, LocaleSupport.GREEK)) {
				codePage = 1253;

			} else {
				// The fallback is the same as the initial value, so an unmatched locale ends at
				// 1252 either way.
				codePage = 1252;
			}
		}

		// The result is cached by getCodePage in defaultCodePage or secondaryCodePage, depending
		// on cpType.
		return codePage;
	}

}
