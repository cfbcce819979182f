package com.tf.common.i18n;

import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLog;
import com.tf.common.manager.AppManager;
import com.tf.common.util.ResourceBundleLoader;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

/**
 * 애플리케이션이 사용하는 시스템 Locale, 애플리케이션 Locale, UI Locale을 관리한다. 애플리케이션 Locale과 UI Locale은
 * 한 번 설정되면 다시 설정할 수 없으며, 이후의 설정 요청은 무시된다.<br>
 * <br>
 * Non-api method는 locale설정 담당자 이외의 사람들은 부르지 말것.
 */
public class LocaleSupport {

    private static Locale systemLocale;

    private static Locale applicationLocale;

    private static Locale uiLocale;

    public static final Locale ABKHAZIAN = new Locale("ab", "");

    public static final Locale AFAR = new Locale("aa", "");

    public static final Locale AFRIKAANS = new Locale("af", "");

    public static final Locale ALBANIAN = new Locale("sq", "");

    public static final Locale AMHARIC = new Locale("am", "");

    public static final Locale ARABIC = new Locale("ar", "");

    public static final Locale ARMENIAN = new Locale("hy", "");

    public static final Locale ASSAMESE = new Locale("as", "");

    public static final Locale AYMARA = new Locale("ay", "");

    public static final Locale AZERBAIJANI = new Locale("az", "");

    public static final Locale BASHKIR = new Locale("ba", "");

    public static final Locale BASQUE = new Locale("eu", "");

    public static final Locale BENGALI = new Locale("bn", "");

    public static final Locale DZONGKHA = new Locale("dz", "");

    public static final Locale BIHARI = new Locale("bh", "");

    public static final Locale BISLAMA = new Locale("bi", "");

    public static final Locale BRETON = new Locale("br", "");

    public static final Locale BULGARIAN = new Locale("bg", "");

    public static final Locale BURMESE = new Locale("my", "");

    public static final Locale BELARUSIAN = new Locale("be", "");

    public static final Locale KHMER = new Locale("km", "");

    public static final Locale CATALAN = new Locale("ca", "");

    public static final Locale CHINESE = new Locale("zh", "");

    public static final Locale CORSICAN = new Locale("co", "");

    public static final Locale CROATIAN = new Locale("hr", "");

    public static final Locale CZECH = new Locale("cs", "");

    public static final Locale DANISH = new Locale("da", "");

    public static final Locale DUTCH = new Locale("nl", "");

    public static final Locale ENGLISH = new Locale("en", "");

    public static final Locale ESPERANTO = new Locale("eo", "");

    public static final Locale ESTONIAN = new Locale("et", "");

    public static final Locale FAROESE = new Locale("fo", "");

    public static final Locale FIJIAN = new Locale("fj", "");

    public static final Locale FINNISH = new Locale("fi", "");

    public static final Locale FRENCH = new Locale("fr", "");

    public static final Locale FRISIAN = new Locale("fy", "");

    public static final Locale GAELIC = new Locale("gd", "");

    public static final Locale GALICIAN = new Locale("gl", "");

    public static final Locale GEORGIAN = new Locale("ka", "");

    public static final Locale GERMAN = new Locale("de", "");

    /** locale for Modern Greek */
    public static final Locale GREEK = new Locale("el", "");

    public static final Locale GREENLANDIC = new Locale("kl", "");

    public static final Locale GUARANI = new Locale("gn", "");

    public static final Locale GUJARATI = new Locale("gu", "");

    public static final Locale HAUSA = new Locale("ha", "");

    /**
     * Locale maps "iw" and "he" to one language code ("he" since Java 17, "iw" before), so this
     * constant compares equal with Locale.getLanguage results either way.
     */
    public static final Locale HEBREW = new Locale("iw", "");

    public static final Locale HINDI = new Locale("hi", "");

    public static final Locale HUNGARIAN = new Locale("hu", "");

    public static final Locale ICELANDIC = new Locale("is", "");

    public static final Locale INDONESIAN = new Locale("in", "");

    public static final Locale INTERLINGUA = new Locale("ia", "");

    public static final Locale INTERLINGUE = new Locale("ie", "");

    public static final Locale INUKTITUT = new Locale("iu", "");

    public static final Locale INUPIAK = new Locale("ik", "");

    public static final Locale IRISH = new Locale("ga", "");

    public static final Locale ITALIAN = new Locale("it", "");

    public static final Locale JAPANESE = new Locale("ja", "");

    public static final Locale JAVANESE = new Locale("jw", "");

    public static final Locale KANNADA = new Locale("kn", "");

    public static final Locale KASHMIRI = new Locale("ks", "");

    public static final Locale KAZAKH = new Locale("kk", "");

    public static final Locale KINYARWANDA = new Locale("rw", "");

    public static final Locale KYRGYZ = new Locale("ky", "");

    public static final Locale KIRUNDI = new Locale("rn", "");

    public static final Locale KOREAN = new Locale("ko", "");

    public static final Locale KURDISH = new Locale("ku", "");

    public static final Locale LAOTHIAN = new Locale("lo", "");

    public static final Locale LATIN = new Locale("la", "");

    public static final Locale LATVIAN = new Locale("lv", "");

    public static final Locale LINGALA = new Locale("ln", "");

    public static final Locale LITHUANIAN = new Locale("lt", "");

    public static final Locale MACEDONIAN = new Locale("mk", "");

    public static final Locale MALAGASY = new Locale("mg", "");

    public static final Locale MALAY = new Locale("ms", "");

    public static final Locale MALAYALAM = new Locale("ml", "");

    public static final Locale MALTESE = new Locale("mt", "");

    public static final Locale MAORI = new Locale("mi", "");

    public static final Locale MARATHI = new Locale("mr", "");

    public static final Locale MOLDAVIAN = new Locale("mo", "");

    public static final Locale MONGOLIAN = new Locale("mn", "");

    public static final Locale NAURU = new Locale("na", "");

    public static final Locale NEPALI = new Locale("ne", "");

    public static final Locale NORWEGIAN = new Locale("no", "");

    public static final Locale OCCITAN = new Locale("oc", "");

    public static final Locale ORIYA = new Locale("or", "");

    public static final Locale OROMO = new Locale("om", "");

    public static final Locale PASHTO = new Locale("ps", "");

    public static final Locale PERSIAN = new Locale("fa", "");

    public static final Locale POLISH = new Locale("pl", "");

    public static final Locale PORTUGUESE = new Locale("pt", "");

    public static final Locale PUNJABI = new Locale("pa", "");

    public static final Locale QUECHUA = new Locale("qu", "");

    public static final Locale RHAETO_ROMANCE = new Locale("rm", "");

    public static final Locale ROMANIAN = new Locale("ro", "");

    public static final Locale RUSSIAN = new Locale("ru", "");

    public static final Locale SAMOAN = new Locale("sm", "");

    public static final Locale SANGHO = new Locale("sg", "");

    public static final Locale SANSKRIT = new Locale("sa", "");

    public static final Locale SERBIAN = new Locale("sr", "");

    public static final Locale SERBO_CROATIAN = new Locale("sh", "");

    public static final Locale SESOTHO = new Locale("st", "");

    public static final Locale TSWANA = new Locale("tn", "");

    public static final Locale SHONA = new Locale("sn", "");

    public static final Locale SINDHI = new Locale("sd", "");

    public static final Locale SINGHALESE = new Locale("si", "");

    public static final Locale SISWATI = new Locale("ss", "");

    public static final Locale SLOVAK = new Locale("sk", "");

    public static final Locale SLOVENIAN = new Locale("sl", "");

    public static final Locale SOMALI = new Locale("so", "");

    public static final Locale SPANISH = new Locale("es", "");

    public static final Locale SUNDANESE = new Locale("su", "");

    public static final Locale SWAHILI = new Locale("sw", "");

    public static final Locale SWEDISH = new Locale("sv", "");

    public static final Locale TAGALOG = new Locale("tl", "");

    public static final Locale TAJIK = new Locale("tg", "");

    public static final Locale TAMIL = new Locale("ta", "");

    public static final Locale TATAR = new Locale("tt", "");

    public static final Locale TELUGU = new Locale("te", "");

    public static final Locale THAI = new Locale("th", "");

    public static final Locale TIBETAN = new Locale("bo", "");

    public static final Locale TIGRINYA = new Locale("ti", "");

    public static final Locale TONGAN = new Locale("to", "");

    public static final Locale TSONGA = new Locale("ts", "");

    public static final Locale TURKISH = new Locale("tr", "");

    public static final Locale TURKMEN = new Locale("tk", "");

    public static final Locale TWI = new Locale("tw", "");

    public static final Locale UIGHUR = new Locale("ug", "");

    public static final Locale UKRAINIAN = new Locale("uk", "");

    public static final Locale URDU = new Locale("ur", "");

    public static final Locale UZBEK = new Locale("uz", "");

    public static final Locale VIETNAMESE = new Locale("vi", "");

    public static final Locale VOLAPUK = new Locale("vo", "");

    public static final Locale WELSH = new Locale("cy", "");

    public static final Locale WOLOF = new Locale("wo", "");

    public static final Locale XHOSA = new Locale("xh", "");

    public static final Locale YIDDISH = new Locale("ji", "");

    public static final Locale YORUBA = new Locale("yo", "");

    public static final Locale ZHUANG = new Locale("za", "");

    public static final Locale ZULU = new Locale("zu", "");

    public static final Locale ARABIC_SAUDI_ARABIA = new Locale("ar", "SA");

    public static final Locale GREEK_GREECE = new Locale("el", "GR");

    public static final Locale SPANISH_SPAIN = new Locale("es", "ES");

    public static final Locale CROATIAN_CROATIA = new Locale("hr", "HR");

    public static final Locale ICELANDIC_ICELAND = new Locale("is", "IS");

    public static final Locale HEBREW_ISRAEL = new Locale("iw", "IL");

    public static final Locale DUTCH_NETHERLANDS = new Locale("nl", "NL");

    public static final Locale POLISH_POLAND = new Locale("pl", "PL");

    public static final Locale PORTUGUESE_PORTUGAL = new Locale("pt", "PT");

    public static final Locale PORTUGUESE_BRAZIL = new Locale("pt", "BR");

    public static final Locale RUSSIAN_RUSSIA = new Locale("ru", "RU");

    public static final Locale SWEDISH_SWEDEN = new Locale("sv", "SE");

    public static final Locale TURKISH_TURKEY = new Locale("tr", "TR");

    public static final Locale CHINESE_HONG_KONG = new Locale("zh", "HK");

    public static final Locale ENGLISH_AUSTRALIA = new Locale("en", "AU");

    private static HashSet complexScriptLanguages = new HashSet(25);
    static {
        complexScriptLanguages.add("ar");
        complexScriptLanguages.add("hy");
        complexScriptLanguages.add("fa");
        complexScriptLanguages.add("ka");
        complexScriptLanguages.add("gu");
        complexScriptLanguages.add(HEBREW.getLanguage());
        complexScriptLanguages.add("hi");
        complexScriptLanguages.add("kn");
        complexScriptLanguages.add("mr");
        complexScriptLanguages.add("pa");
        complexScriptLanguages.add("sa");
        complexScriptLanguages.add("ta");
        complexScriptLanguages.add("te");
        complexScriptLanguages.add("th");
        complexScriptLanguages.add("ur");
        complexScriptLanguages.add("vi");
    }

    /**
     * Gets system Locale. The current system locale is the one set by the JVM
     * parameters(user.language, user.country)
     * 
     * 
     * @return the current system Locale.
     */
    public static Locale getSystemLocale() {
        // Computed once and cached; later changes to the user.language or user.country properties
        // are not seen.
        if (systemLocale == null) {
            String lang = System.getProperty("user.language"); //$NON-NLS-1$
            String country = System.getProperty("user.country"); //$NON-NLS-1$
            // Norwegian Bokmal ("nb") is treated as "no"
            if (lang.equalsIgnoreCase("nb")) {
                lang = "no";
            }
            // Built through parseLocale so a country with an underscore is split into country and
            // variant the same way stored locale names are.
            systemLocale = parseLocale(lang + "_" + country);
        }
        return systemLocale;
    }

    /**
     * Gets the application Locale which the application is using. This method
     * consults the value of the "tfo.application-locale" JVM parameter first to
     * decide the application Locale, and if it does not exist or is "auto",
     * the UI Locale is used.<br>
     * 
     * 
     * @return the application Locale.
     */
    public static Locale getApplicationLocale() {
        // The first call fixes the Locale for the whole run, because setApplicationLocale2 ignores
        // any later value.
        if (applicationLocale == null) {
            String localeName = System.getProperty("tfo.application-locale");
            if (localeName != null && !localeName.equalsIgnoreCase("auto")) {
                // The property is read a second time here; it yields the same value as localeName
                // unless another thread changed it in between.
                setApplicationLocale2(parseLocale(System.getProperty("tfo.application-locale")));
            } else {
                // In "auto" mode this resolves and fixes the UI Locale too, so both Locales end up
                // equal unless the UI Locale was already set.
                setApplicationLocale2(getUILocale());
            }
        }
        return applicationLocale;
    }

    /**
     * Sets the Locale of the application which the application is using. If the
     * application Locale has already been set, the new Locale is ignored.
     * 
     * @param locale
     *            locale is the Locale intended to be set as the application
     *            Locale.
     */
    public static void setApplicationLocale2(Locale locale) {
        // Set-once rule: a non-null value is never replaced. Passing null leaves the field unset,
        // so the next getApplicationLocale call resolves it again.
        if (applicationLocale != null) {
            DebugLog
                    .log(DebugCategory.COMMON,
                            "[TFLocale].setApplicationLocale(Locale) Application locale already has been set to "
                                    + applicationLocale);
            // The message reads "UI Locale" although this is the application Locale path.
            DebugLog.log(DebugCategory.COMMON,
                    "[TFLocale].setApplicationLocale(Locale) Ignoring new UI Locale : " + locale);
            return;
        }
        // There is no synchronization, so two threads calling setApplicationLocale2 at the same
        // time can both pass the null check, and the last write wins.
        applicationLocale = locale;
    }

    /**
     * Gets the current UI Locale which the application shares with the user.
     * This method consults the value of the "tfo.ui-locale" JVM parameter first
     * to decide the UI Locale, and if it does not exist or is "auto", the
     * Locale returned by Locale.getDefault() method is used as the UI Locale.<br>
     * <br>
     * Please note that the UI Locale cannot be changed dynamically. It can only
     * be bound to the Locale determined by the initialization procedure.
     * 
     * @return the current UI Locale.
     */
    public static Locale getUILocale() {
        // Resolved once; Locale.getDefault() is read only at that moment, so later changes to the
        // default Locale do not affect the UI Locale.
        if (uiLocale == null) {
            String localeName = System.getProperty("tfo.ui-locale");
            if (localeName != null && !localeName.equalsIgnoreCase("auto")) {
                setUILocale2(parseLocale(localeName));
            } else {
                setUILocale2(Locale.getDefault());
            }
        }

        return uiLocale;
    }

    /**
     * Sets the UI Locale that the application shares with the user. Once the
     * UI Locale has been set, you cannot rebind it to another Locale by calling
     * this method again; the new Locale is ignored.
     * 
     * @param locale
     *            the UI Locale to be set.
     */
    public static void setUILocale2(Locale locale) {
        // Set-once rule, the same as for the application Locale: once non-null, the value is never
        // replaced.
        if (uiLocale != null) {
            DebugLog.log(DebugCategory.COMMON, "[TFLocale].setUILocale(Locale) UI locale already has been set to "
                    + uiLocale);
            DebugLog.log(DebugCategory.COMMON, "[TFLocale].setUILocale(Locale) Ignoring new UI Locale : " + locale);
            return;
        }

        uiLocale = locale;
    }

    /**
     * Gets Locale block using String-type local name made by
     * locale.toString().<br>
     * ex) ko_KR<br>
     * vi_VN_Plain<br>
     * 
     * @param localeName
     *            locale name.(locale.toString())
     * @return Locale block using String-type local name, or null if localeName is null
     */
    public static Locale parseLocale(String localeName) {
        if (localeName == null) {
            return null;
        }

        String language, country, variant;
        language = country = variant = "";

        // The name splits on the first two underscores only, so everything after the second one
        // stays in the variant: "vi_VN_Plain_X" gives language "vi", country "VN" and variant
        // "Plain_X". An empty string gives an empty language.
        int index = localeName.indexOf("_");
        if (index == -1) {
            language = localeName;
        } else {
            language = localeName.substring(0, index);
            String left = localeName.substring(index + 1);
            index = left.indexOf("_");
            if (index == -1) {
                country = left;
            } else {
                country = left.substring(0, index);
                left = left.substring(index + 1);
                variant = left;
            }
        }

        // Parts are passed through unchanged; no case normalization or validation is done here
        // beyond what the Locale constructor does.
        return new Locale(language, country, variant);
    }

    /**
     * matchesLocale 함수를 이용해서 두 Locale의 서로 겹치는 부분이 있는지 확인할 수 있다.<br>
     * <br>
     * check only language of Locale<br>
     * &nbsp;&nbsp;locale1 : ko_KR_Plain<br>
     * &nbsp;&nbsp;locale2 : ko<br>
     * <br>
     * check language and country of Locale<br>
     * &nbsp;&nbsp;locale1 : ko_KR_Plain<br>
     * &nbsp;&nbsp;locale2 : ko_KR<br>
     * <br>
     * check language, country and variant of Locale<br>
     * &nbsp;&nbsp;locale1 : ko_KR_Plain<br>
     * &nbsp;&nbsp;locale2 : ko_KR_Plain<br>
     * 
     * @param locale1
     *            특정 Locale을 지정한다.
     * @param locale2
     *            locale2에는 범위를 한정짓기 위한 Locale을 지정한다.
     * @return
     *         Locale은 null로 지정할 수 없으며, locale1의 language, country, variant가
     *         locale2의 범위 내에서 포함되어 있을 경우에 true를 반환하며, 그렇지 않으면 false를
     *         반환하게 된다.
     */
    public static boolean matchesLocale(Locale locale1, Locale locale2) {
        // Language must match exactly. Country and variant in locale2 act as wildcards when empty,
        // so ko_KR_Plain matches ko and ko_KR, but ko never matches ko_KR. Both arguments must be
        // non-null.
        if (!locale2.getLanguage().equals(locale1.getLanguage())) {
            return false;
        }
        // Only a non-empty country in locale2 narrows the match.
        if ((locale2.getCountry().length() != 0) && (!(locale2.getCountry().equals(locale1.getCountry())))) {
            return false;
        }

        if ((locale2.getVariant().length() != 0) && (!(locale2.getVariant().equals(locale1.getVariant())))) {
            return false;
        }

        return true;
    }

    public static boolean isCjkLocale(Locale locale) {
        String language = locale.getLanguage();

        // Only the language is checked, so ko, ja and zh match for any country or variant.
        if ("ko".equals(language) || "ja".equals(language) || "zh".equals(language)) {
            return true;
        }

        return false;
    }

    public static boolean isComplexScriptLocale(Locale locale) {
        // A lookup on the language code only. Hebrew is listed under the code that Locale gives
        // it, so its "iw" and "he" forms both match.
        return complexScriptLanguages.contains(locale.getLanguage());
    }

    /**
     * Tells you whether the application Locale is a Cjk Locale or not.
     * 
     * @return true if the application Locale is a Cjk Locale.
     */
    public static boolean isApplicationCjk() {
        return isCjkLocale(getApplicationLocale());
    }

    public static boolean isApplicationTurkish() {
        // A plain language compare; a Turkish Locale with any country counts.
        return getApplicationLocale().getLanguage().equals(TURKISH.getLanguage());
    }

    /**
     * Tells you whether the application Locale is a Cjk Locale or not.
     * 
     * @return true if the application Locale is a Cjk Locale.
     * @deprecated Use {@link #isApplicationCjk()} instead.
     */
    @Deprecated
    public static boolean isCjkApplicationLocale() {
        return isApplicationCjk();
    }

    public static boolean isApplicationComplexScript() {
        return isComplexScriptLocale(getApplicationLocale());
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLocaleCode() {
        return localeCode;
    }

    /**
     * list of all the available locales the application supports
     */
    static volatile LocaleSupport uiLocales[];

    static volatile LocaleSupport applicationLocales[];

    /**
     * 
     * @return list of the locales the application supports
     */
    public static LocaleSupport[] getUILocales() {
        if (uiLocales == null) {
            // Double-checked lazy init: the outer null test skips the lock once built, and the
            // inner test stops a second thread that waited on the lock from rebuilding the array.
            // The field is volatile so a reader never sees a half-published array.
            synchronized (lock) {
                if (uiLocales == null) {
                    // When the manager supplies no list, the array falls back to a single entry
                    // for the resolved UI Locale, so callers always get at least one element.
                    Vector localeCodes = AppManager.getInstance().getUiLocales();
                    if (localeCodes != null) {
                        uiLocales = toLocaleArray(localeCodes);
                    } else {
                        // Calling getUILocale here fixes the UI Locale as a side effect if nothing
                        // had set it yet.
                        String localeCode = getUILocale().toString();
                        uiLocales = new LocaleSupport[1];
                        uiLocales[0] = createLocaleEntry(localeCode);
                    }
                }
            }
        }
        return uiLocales;
    }

    public static LocaleSupport[] getApplicationLocales() {
        if (applicationLocales == null) {
            synchronized (lock) {
                // Same double-checked pattern as getUILocales, sharing the one lock object, so the
                // two lists and the resource bundle are never built concurrently.
                if (applicationLocales == null) {
                    Vector localeCodes = AppManager.getInstance().getAppLocales();
                    if (localeCodes != null) {
                        applicationLocales = toLocaleArray(localeCodes);
                    } else {
                        // This resolves and permanently fixes the application Locale if it was
                        // still unset, which may in turn fix the UI Locale.
                        String localeCode = getApplicationLocale().toString();
                        applicationLocales = new LocaleSupport[1];
                        applicationLocales[0] = createLocaleEntry(localeCode);
                    }
                }
            }
        }
        return applicationLocales;
    }

    /**
     * class for loading resources
     */
    static volatile ResourceBundleLoader localeResources = null;

    /**
     * builds locale entries with display names from the locale bundle
     */
    private static LocaleSupport[] toLocaleArray(Vector vector) {
        Iterator i = vector.iterator();

        ResourceBundleLoader bundle = getLocaleResources();

        // The array is sized up front from the Vector, so the Vector must not change during
        // iteration.
        LocaleSupport[] newList = new LocaleSupport[vector.size()];
        int index = 0;
        while (i.hasNext()) {
            String nextLangTag = (String) i.next();
            // Each element must be a String locale code such as "ko_KR"; any other type throws
            // ClassCastException. The code itself is the bundle key for the display name.
            String resourceName = bundle.getString(nextLangTag);
            newList[index] = new LocaleSupport(nextLangTag, resourceName);
            index++;
        }
        return newList;
    }

    private static LocaleSupport createLocaleEntry(String localeCode) {
        String resourceName = getLocaleResources().getString(localeCode);
        return new LocaleSupport(localeCode, resourceName);
    }

    static Object lock = new Object(); // used for thread safe

    public static ResourceBundleLoader getLocaleResources() {
        if (localeResources == null) {
            synchronized (lock) {
                // Double-checked so the bundle loads at most once when loading succeeds; if
                // loading throws, the field stays null and every later call retries the load.
                if (localeResources == null) {
                    loadLocaleResources();
                }
            }
        }

        return localeResources;
    }

    private static void loadLocaleResources() {
        try {
            // The bundle is looked up for the UI Locale, so this fixes the UI Locale as a side
            // effect. Display names therefore come out in the UI language, e.g. "de" may read
            // differently under a Korean UI than under an English one.
            localeResources = ResourceBundleLoader.getBundle("com.tf.common.i18n.resources.displayedLocales",
                    getUILocale(), LocaleSupport.class.getClassLoader());
        } catch (Throwable th) {
            DebugLog.logError(DebugCategory.COMMON, "", th);
        }
    }

    public static String lookupDisplayName(String localeCode) {
        // Fails with a NullPointerException if the bundle could not be loaded.
        return getLocaleResources().getString(localeCode);
    }

    String displayName;

    String localeCode;

    /**
     * The constructor is private; instances are only display entries built from the locale lists.
     */
    private LocaleSupport(String localeCode, String displayName) {
        this.localeCode = localeCode;
        this.displayName = displayName;
    }

}
