/*
 * Gathers the localized names a date formatter needs: eras, months, weekdays, AM/PM markers,
 * time-zone rows and pattern characters. The constructor takes an array of at least three locales
 * and a style. init reads format bundles chosen from those locales and a zone bundle for the
 * locale at the style index, then copies the arrays and adjusts their case for some locales.
 * Bundles and zone rows are kept in static caches of soft references keyed by locale, so their
 * memory can be reclaimed and is reloaded on demand. Public getters hand out copies of the arrays.
 */
package com.tf.common.util.format;

import com.tf.common.dlg.LocaleNames;
import com.tf.common.i18n.LocaleSupport;
import com.tf.common.util.PlatformUtil;

import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.Vector;

public class DateSymbols implements Cloneable
{
    // Start and end instants, in milliseconds, of each era range.
    static final long[][] eraRanges;
    /**
     * Era name tables, picked in init according to the second locale.
     */
    private static final String[] japaneseEras;
    private static final String[] japaneseAbbrev;
    private static final String[] japaneseNarrow;
    private static final String[] koreanEras;
    private static final String[] blankEras;
    /**
     * Needs at least three entries, because init reads indexes 1 and 2 directly as well as index
     * styleIndex.
     */
    private Locale[] locales;
    /**
     * The style passed to the constructor, also used as an index into locales for the zone bundle
     * and the locale-specific case rules.
     */
    private int styleIndex;
    /**
     * True for styles 0 and 1, where names come from the primary bundle; otherwise they come from
     * the bundle of the third locale.
     */
    private boolean usesPrimaryBundle;
    /**
     * Symbol arrays filled by init; the weekday arrays are 1-based with an empty slot 0.
     */
    String eras[];
    String eraAbbreviations[];
    String narrowEraNames[];
    String months[];
    String shortMonths[];
    String weekdays[];
    String shortWeekdays[];
    String altWeekdays[];
    String narrowWeekdays[];
    String ampmMarkers[];
    String altAmpmMarkers[];
    String zoneData[][];
    static final char ERA_MARKER = 1;
    static final char YEAR_MARKER = 2;
    static final char MONTH_MARKER = 3;
    static final char DAY_MARKER = 4;
    static final char HOUR_MARKER = 5;
    static final char MINUTE_MARKER = 6;
    static final String EMPTY = "";
    /**
     * Each width table has 31 entries. The Japanese table differs from the default at index 1 (3
     * instead of 2) and in its last two entries (2 instead of 4); the Chinese table differs only
     * at index 1.
     */
    static final int defaultFieldWidths[] = {
        2, 2, 4, 4, 4, 4, 4, 4, 2, 2, 
        2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 
        1, 3, 4, 1, 1, 1, 1, 1, 1, 4, 
        4
    };
    static final int japaneseFieldWidths[] = {
        2, 3, 4, 4, 4, 4, 4, 4, 2, 2, 
        2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 
        1, 3, 4, 1, 1, 1, 1, 1, 1, 2, 
        2
    };
    static final int chineseFieldWidths[] = {
        2, 3, 4, 4, 4, 4, 4, 4, 2, 2, 
        2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 
        1, 3, 4, 1, 1, 1, 1, 1, 1, 4, 
        4
    };
    // Field widths chosen from the language of the second locale on each construction.
    static int activeFieldWidths[];
    /**
     * Maps a locale to a SoftReference holding its zone rows, as built by loadZoneData.
     */
    private static Hashtable localeCache;
    /**
     * Pattern letters for this instance, read at the end of init from one of two bundle keys.
     */
    String patternChars;
    /**
     * Maps a locale to a two-slot SoftReference array, with the format bundle at 0 and the zone
     * bundle at 1.
     */
    private static Hashtable bundleCache;

    public DateSymbols(Locale locale[], int style, String pattern)
    {
        locales = null;
        styleIndex = 0;
        usesPrimaryBundle = true;
        eras = null;
        eraAbbreviations = null;
        narrowEraNames = null;
        months = null;
        shortMonths = null;
        weekdays = null;
        shortWeekdays = null;
        altWeekdays = null;
        narrowWeekdays = null;
        ampmMarkers = null;
        altAmpmMarkers = null;
        zoneData = null;
        patternChars = null;
        // init reads locales, styleIndex and usesPrimaryBundle, so all three are assigned before
        // it runs.
        locales = locale;
        styleIndex = style;
        // For example, style 1 normally takes month and day names from the bundle of locales[0],
        // and style 2 takes them from the bundle of locales[2].
        if (style == 0 || style == 1)
            usesPrimaryBundle = true;
        else
            usesPrimaryBundle = false;
        init(pattern);
    }

    private final String[] copyArray(String source[])
    {
        // A null source throws NullPointerException. Only the outer array is copied; the String
        // elements are shared, and strings are immutable.
        String copy[] = new String[source.length];
        System.arraycopy(source, 0, copy, 0, source.length);
        return copy;
    }

    public String[][] getZoneData()
    {
        // Copies both levels, so callers can change neither the stored rows nor the array that
        // holds them.
        String[][] copy = new String[zoneData.length][];
        for(int i = 0; i < zoneData.length; i++)
            copy[i] = copyArray(zoneData[i]);
 
        return copy;
    }

    public void setZoneData(String[][] zones)
    {
        // Copies the incoming rows as well, so later changes made by the caller don't reach this
        // object; a null row throws NullPointerException.
        String[][] copy = new String[zones.length][];
        for(int i = 0; i < zones.length; i++)
            copy[i] = copyArray(zones[i]);
 
        zoneData = copy;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        // XORs the hashes of the strings in the first zone row, so it needs at least one row and
        // no null entries in it. Equal objects have deep-equal zoneData, so they hash alike.
        for(int j = 0; j < zoneData[0].length; j++)
            hash ^= zoneData[0][j].hashCode();
 
        return hash;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(obj == null || getClass() != obj.getClass())
            return false;
        DateSymbols other = (DateSymbols)obj;
        // Compares all twelve symbol arrays deeply, in the fixed order set by symbolArrays, plus
        // patternChars; the locales and the style are not part of equality.
        return Arrays.deepEquals(symbolArrays(), other.symbolArrays()) && Objects.equals(patternChars, other.patternChars);
    }

    private Object[] symbolArrays()
    {
        return new Object[] {
            eras, eraAbbreviations, narrowEraNames, months, shortMonths, weekdays, shortWeekdays,
            altWeekdays, narrowWeekdays, ampmMarkers, altAmpmMarkers, zoneData
        };
    }

    @Override
    public Object clone()
    {
        try
        {
            // Shallow copy, so the clone shares every array with the original. setZoneData
            // installs a new array rather than writing into the old one, so calling it on either
            // copy leaves the other alone.
            return super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            return null;
        }
    }

    private String[][] loadZoneData(Locale locale, ResourceBundle bundle)
    {
        // Rows are rebuilt when the locale has no entry or when its soft reference has been
        // cleared; while an entry is cached, the bundle argument is ignored for that locale.
        SoftReference reference = (SoftReference)localeCache.get(locale);
        String zones[][] = null;
        if(reference == null || (zones = (String[][])reference.get()) == null)
        {
            Vector vector = new Vector();
            Enumeration keys = bundle.getKeys();
            while(keys.hasMoreElements()) 
            {
                String key = (String)keys.nextElement();
                // These two keys are skipped. localPatternChars is read separately at the end of
                // init, so it never becomes a zone row.
                if(key.equals("localPatternChars") || key.equals("zoneStrings"))
                    continue;
                vector.add(bundle.getObject(key));
            }
            zones = new String[vector.size()][];
            // Every remaining bundle value must be a String array, or toArray throws
            // ArrayStoreException; the rows follow the order of the bundle's key enumeration.
            vector.toArray(zones);
            reference = new SoftReference(zones);
            localeCache.put(locale, reference);
        }
        return zones;
    }

    private void init(String pattern)
    {
        // Writes a static field, so the last DateSymbols constructed decides the widths seen by
        // all code that reads activeFieldWidths.
        if(locales[1].getLanguage().equals(Locale.JAPANESE.getLanguage()))
            activeFieldWidths = japaneseFieldWidths;
        else
        if(locales[1].getLanguage().equals(Locale.CHINESE.getLanguage()))
            activeFieldWidths = chineseFieldWidths;
        else
            activeFieldWidths = defaultFieldWidths;
        ResourceBundle bundles[];
        if(locales[styleIndex].equals(new Locale("", "")))
            bundles = loadBundles(LocaleSupport.NORWEGIAN);
        else
            bundles = loadBundles(locales[0]);
        ResourceBundle primaryBundle = bundles[0];
        // Only the format half of these pairs is used. loadBundles caches, so a locale that
        // appears more than once in the array is loaded once while its references live.
        ResourceBundle altBundle = loadBundles(locales[1])[0];
        ResourceBundle secondaryBundle = loadBundles(locales[2])[0];
        // The zone bundle follows the style index, and so do the zone rows and, when alternate
        // format data is off, the pattern characters.
        ResourceBundle zoneBundle = loadBundles(locales[styleIndex])[1];
        // Matches full locales, not just languages, so only these countries get specific era
        // tables. Every other locale gets blankEras, a one-entry array holding a space, for all
        // three era arrays.
        if(locales[1].equals(Locale.JAPAN) || locales[1].equals(Locale.CHINA))
        {
            eras = japaneseEras;
            eraAbbreviations = japaneseAbbrev;
            narrowEraNames = japaneseNarrow;
        } else
        if(locales[1].equals(Locale.KOREA))
        {
            eras = koreanEras;
            eraAbbreviations = blankEras;
            narrowEraNames = blankEras;
        } else
        {
            eras = blankEras;
            eraAbbreviations = blankEras;
            narrowEraNames = blankEras;
        }
        String monthNames[];
        String monthAbbreviations[];
        String dayNames[];
        String altDayNames[];
        // Fresh arrays are made here so that the case changes below write into this object's
        // copies, not into the arrays returned by the bundle.
        if(usesPrimaryBundle)
        {
            monthNames = primaryBundle.getStringArray("MonthNames");
            monthAbbreviations = primaryBundle.getStringArray("MonthAbbreviations");
            months = new String[monthNames.length];
            for(int i = 0; i < monthNames.length; i++)
                months[i] = monthNames[i];
 
            shortMonths = new String[monthAbbreviations.length];
            for(int i = 0; i < monthAbbreviations.length; i++)
                shortMonths[i] = monthAbbreviations[i];
 
            // Brazilian Portuguese lowercases the whole of every month name and abbreviation.
            if(locales[styleIndex].equals(LocaleSupport.PORTUGUESE_BRAZIL))
            {
                for(int i = 0; i < months.length; i++)
                    months[i] = months[i].toLowerCase();
 
                for(int i = 0; i < shortMonths.length; i++)
                    shortMonths[i] = shortMonths[i].toLowerCase();
 
            }
            // Capitalizes only the first letter, so abril becomes Abril; null entries and
            // single-character entries are left unchanged.
            if(locales[styleIndex].equals(LocaleSupport.PORTUGUESE_PORTUGAL) || locales[styleIndex].equals(new Locale("", "")))
            {
                for(int i = 0; i < months.length; i++)
                    if(months[i] != null && months[i].length() > 1)
                        months[i] = months[i].substring(0, 1).toUpperCase() + months[i].substring(1);
 
                for(int i = 0; i < shortMonths.length; i++)
                    if(shortMonths[i] != null && shortMonths[i].length() > 1)
                        shortMonths[i] = shortMonths[i].substring(0, 1).toUpperCase() + shortMonths[i].substring(1);
 
            }
            if(locales[styleIndex].equals(new Locale("", "")) && pattern.indexOf("") != -1)
                months = LocaleNames.getMonthNames(1032);
            else
            if(locales[styleIndex].equals(new Locale("", "")))
            {
                if(pattern.indexOf("") != -1)
                {
                    months = LocaleNames.getMonthNames(1049);
                } else
                {
                    // Only the first letter of each month name is taken from the localized table.
                    String localizedMonths[] = LocaleNames.getMonthNames(1049);
                    // Loops over the length of the localized table, so months must be at least
                    // that long with no null entries, and every localized name must be non-empty.
                    for(int i = 0; i < localizedMonths.length; i++)
                        months[i] = localizedMonths[i].substring(0, 1) + months[i].substring(1);
 
                }
            } else
            if(locales[styleIndex].equals(new Locale("", "")) && pattern.indexOf("") != -1)
                months = LocaleNames.getMonthNames(1045);
            else
            if(locales[styleIndex].equals(new Locale("", "")) && pattern.indexOf("") != -1)
                months = LocaleNames.getMonthNames(1029);
        } else
        {
            // The secondary path keeps the bundle arrays as returned, with none of the case
            // changes above.
            months = secondaryBundle.getStringArray("MonthNames");
            shortMonths = secondaryBundle.getStringArray("MonthAbbreviations");
        }
        if(usesPrimaryBundle)
            dayNames = primaryBundle.getStringArray("DayNames");
        else
            dayNames = secondaryBundle.getStringArray("DayNames");
        // Eight slots with an empty slot 0 let a day-of-week value from 1 to 7 index the array
        // directly; a bundle with more than seven day names would overflow it.
        weekdays = new String[8];
        weekdays[0] = "";
        for(int i = 0; i < dayNames.length; i++)
            weekdays[i + 1] = dayNames[i];
 
        if(locales[styleIndex].equals(new Locale("", "")))
        {
            for(int i = 0; i < weekdays.length; i++)
                if(weekdays[i] != null && weekdays[i].length() > 1)
                    weekdays[i] = weekdays[i].substring(0, 1).toLowerCase() + weekdays[i].substring(1);
 
        }
        // Full day names from the second locale, whatever the style.
        altDayNames = altBundle.getStringArray("DayNames");
        altWeekdays = new String[8];
        altWeekdays[0] = "";
        for(int i = 0; i < altDayNames.length; i++)
            altWeekdays[i + 1] = altDayNames[i];
 
        String dayAbbreviations[];
        if(usesPrimaryBundle)
            dayAbbreviations = primaryBundle.getStringArray("DayAbbreviations");
        else
            dayAbbreviations = secondaryBundle.getStringArray("DayAbbreviations");
        shortWeekdays = new String[8];
        shortWeekdays[0] = "";
        for(int i = 0; i < dayAbbreviations.length; i++)
            shortWeekdays[i + 1] = dayAbbreviations[i];
 
        String altDayAbbreviations[] = altBundle.getStringArray("DayAbbreviations");
        narrowWeekdays = new String[8];
        narrowWeekdays[0] = "";
        // Each narrow name is the last character of the second locale's abbreviation, so Mon gives
        // n; an empty abbreviation would throw StringIndexOutOfBoundsException.
        for(int i = 0; i < altDayAbbreviations.length; i++)
            narrowWeekdays[i + 1] = altDayAbbreviations[i].substring(altDayAbbreviations[i].length() - 1);
 
        // Both Portuguese locales lowercase weekday names and abbreviations; slot 0 is already
        // empty and null entries are skipped.
        if(locales[styleIndex].equals(LocaleSupport.PORTUGUESE_BRAZIL) || locales[styleIndex].equals(LocaleSupport.PORTUGUESE_PORTUGAL))
        {
            for(int i = 0; i < 8; i++)
            {
                if(weekdays[i] != null)
                    weekdays[i] = weekdays[i].toLowerCase();
                if(shortWeekdays[i] != null)
                    shortWeekdays[i] = shortWeekdays[i].toLowerCase();
                if(shortWeekdays[i] != null)
                    shortWeekdays[i] = shortWeekdays[i].toLowerCase();
            }

        }
        if(locales[styleIndex].equals(new Locale("", "")))
        {
            for(int i = 0; i < 8; i++)
                if(weekdays[i] != null && weekdays[i].length() > 1)
                    weekdays[i] = weekdays[i].substring(0, 1).toUpperCase() + weekdays[i].substring(1);
 
        }
        // AM/PM markers follow the same primary-or-secondary choice as the names, while the
        // alternate markers always come from the second locale.
        if(usesPrimaryBundle)
            ampmMarkers = primaryBundle.getStringArray("AmPmMarkers");
        else
            ampmMarkers = secondaryBundle.getStringArray("AmPmMarkers");
        altAmpmMarkers = altBundle.getStringArray("AmPmMarkers");
        if(locales[styleIndex].equals(new Locale("", "")))
        {
            ampmMarkers = new String[2];
            ampmMarkers[0] = (ampmMarkers[1] = "");
        } else
        if(locales[styleIndex].equals(new Locale("", "")))
        {
            ampmMarkers = new String[2];
            ampmMarkers[0] = (ampmMarkers[1] = "");
        } else
        if(locales[styleIndex].equals(new Locale("", "")) || locales[styleIndex].equals(new Locale("", ""))
                || locales[styleIndex].equals(new Locale("", "")) || locales[styleIndex].equals(new Locale("", ""))
                || locales[styleIndex].equals(new Locale("", "")) || locales[styleIndex].equals(new Locale("", ""))
                || locales[styleIndex].equals(new Locale("", "")) || locales[styleIndex].equals(new Locale("", ""))
                || locales[styleIndex].equals(new Locale("", "")) || locales[styleIndex].equals(new Locale("", ""))
                || locales[styleIndex].equals(new Locale("", "")) || locales[styleIndex].equals(new Locale("", ""))
                || locales[styleIndex].equals(new Locale("", "")) || locales[styleIndex].equals(new Locale("", ""))
                || locales[styleIndex].equals(new Locale("", "")) || locales[styleIndex].equals(new Locale("", ""))
                || locales[styleIndex].equals(new Locale("", "")) || locales[styleIndex].equals(new Locale("", ""))
                || locales[styleIndex].equals(new Locale("", "")) || locales[styleIndex].equals(new Locale("", ""))
                || locales[styleIndex].equals(new Locale("", "")) || locales[styleIndex].equals(new Locale("", ""))
                || locales[styleIndex].equals(new Locale("", "")))
        {
            ampmMarkers = new String[2];
            ampmMarkers[0] = (ampmMarkers[1] = "");
        } else
        if(locales[styleIndex].equals(new Locale("", "")))
        {
            ampmMarkers = new String[2];
            ampmMarkers[0] = (ampmMarkers[1] = "");
        } else
        if(locales[styleIndex].equals(new Locale("", "")))
        {
            ampmMarkers = new String[2];
            ampmMarkers[0] = (ampmMarkers[1] = "");
        }
        // Zone rows come from the cache, keyed by the locale at the style index.
        zoneData = loadZoneData(locales[styleIndex], zoneBundle);
        // With alternate format data, the letters come from the format bundle's
        // DateTimePatternChars; otherwise they come from the zone bundle's localPatternChars, the
        // key that loadZoneData leaves out.
        if(PlatformUtil.useAlternateFormatData())
            if(usesPrimaryBundle)
                patternChars = primaryBundle.getString("DateTimePatternChars");
            else
                patternChars = secondaryBundle.getString("DateTimePatternChars");
        else
            patternChars = (String)zoneBundle.getObject("localPatternChars");
    }

    private ResourceBundle[] loadBundles(Locale locale)
    {
        ResourceBundle bundles[] = new ResourceBundle[2];
        // A cache miss loads both bundles. A hit reloads only the slots the collector has cleared
        // and writes each new reference back into the cached array.
        SoftReference references[] = (SoftReference[])bundleCache.get(locale);
        if(references == null)
        {
            // The standard or alternate source is chosen when a bundle is loaded, so a cached
            // bundle stays in use even if PlatformUtil later answers differently.
            if(PlatformUtil.useAlternateFormatData())
                bundles[0] = BundleLoader.getAlternateFormatData(locale);
            else
                bundles[0] = BundleLoader.getFormatData(locale);
            bundles[1] = BundleLoader.getZoneBundle(locale);
            SoftReference newReferences[] ={
                new SoftReference(bundles[0]), new SoftReference(bundles[1])
            };
            bundleCache.put(locale, newReferences);
        } else
        {
            ResourceBundle formatBundle;
            if((formatBundle = (ResourceBundle)references[0].get()) == null)
            {
                if(PlatformUtil.useAlternateFormatData())
                    formatBundle = BundleLoader.getAlternateFormatData(locale);
                else
                    formatBundle = BundleLoader.getFormatData(locale);
                references[0] = new SoftReference(formatBundle);
            }
            bundles[0] = formatBundle;
            ResourceBundle zoneBundle;
            if((zoneBundle = (ResourceBundle)references[1].get()) == null)
            {
                zoneBundle = BundleLoader.getZoneBundle(locale);
                references[1] = new SoftReference(zoneBundle);
            }
            bundles[1] = zoneBundle;
        }
        return bundles;
    }

    final int indexOfZone(String zoneId)
    {
        // Linear, case-insensitive match on column 0 of each zone row; returns -1 when no row
        // matches and throws NullPointerException for a null id.
        for(int i = 0; i < zoneData.length; i++)
            if(zoneId.equalsIgnoreCase(zoneData[i][0]))
                return i;
 
        return -1;
    }

    public String[] getEras()
    {
        // Each getter returns a fresh copy, so callers can't change the stored symbols; a null
        // array here throws NullPointerException.
        return copyArray(eras);
    }

    public String[] getEraAbbreviations()
    {
        return copyArray(eraAbbreviations);
    }

    public String[] getNarrowEras()
    {
        return copyArray(narrowEraNames);
    }

    public String[] getMonthNames()
    {
        return copyArray(months);
    }

    public String[] getMonthAbbreviations()
    {
        return copyArray(shortMonths);
    }

    public String[] getWeekdayNames()
    {
        return copyArray(weekdays);
    }

    public String[] getWeekdayAbbreviations()
    {
        return copyArray(shortWeekdays);
    }

    public String[] getAltWeekdayNames()
    {
        return copyArray(altWeekdays);
    }

    public String[] getNarrowWeekdays()
    {
        return copyArray(narrowWeekdays);
    }

    public String[] getAmPmMarkers()
    {
        return copyArray(ampmMarkers);
    }

    public String[] getAltAmPmMarkers()
    {
        return copyArray(altAmpmMarkers);
    }

    static 
    {
        // Two ranges; the first ends 1000 ms before the second starts, and the second is
        // open-ended at Long.MAX_VALUE.
        eraRanges = (new long[][] {
            {
                -1357635600000L, 600188399000L
            }, {
                600188400000L, Long.MAX_VALUE
            }
        });
        japaneseEras = (new String[] {
            "", ""
        });
        japaneseAbbrev = (new String[] {
            "", ""
        });
        japaneseNarrow = (new String[] {
            "", ""
        });
        koreanEras = (new String[] {
            ""
        });
        blankEras = (new String[] {
            " "
        });
        // The default widths apply until the first instance picks its own.
        activeFieldWidths = defaultFieldWidths;
        // Both caches are static and shared by every instance; Hashtable synchronizes each single
        // get and put.
        localeCache = new Hashtable();
        bundleCache = new Hashtable(3);
    }
}
