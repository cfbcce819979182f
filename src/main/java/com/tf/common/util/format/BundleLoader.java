package com.tf.common.util.format;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.time.DayOfWeek;
import java.time.Month;
import java.time.format.TextStyle;
import java.util.Arrays;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Builds the date format data of a locale from the JDK's locale data: the format bundle
 * (month, weekday and AM/PM names, pattern characters) and the zone bundle (one row of zone
 * names per zone ID, and the localized pattern characters).
 */
final class BundleLoader
{

    private BundleLoader()
    {
    }

    /**
     * Every locale the JDK formats dates for has each kind of format data.
     */
    static Locale[] getAvailableLocales(String key)
    {
        return DateFormat.getAvailableLocales();
    }

    static ResourceBundle getFormatData(Locale locale)
    {
        return formatData(locale, false);
    }

    /**
     * The format data with the stand-alone month and weekday names.
     */
    static ResourceBundle getAlternateFormatData(Locale locale)
    {
        return formatData(locale, true);
    }

    static ResourceBundle getZoneBundle(Locale locale)
    {
        DateFormatSymbols symbols = DateFormatSymbols.getInstance(locale);
        String zones[][] = symbols.getZoneStrings();
        Object contents[][] = new Object[zones.length + 1][];
        for(int i = 0; i < zones.length; i++)
            contents[i] = new Object[] { zones[i][0], zones[i] };
        contents[zones.length] = new Object[] { "localPatternChars", symbols.getLocalPatternChars() };
        return bundle(contents);
    }

    private static ResourceBundle formatData(Locale locale, boolean standalone)
    {
        DateFormatSymbols symbols = DateFormatSymbols.getInstance(locale);
        String months[] = symbols.getMonths();
        String shortMonths[] = symbols.getShortMonths();
        String days[] = Arrays.copyOfRange(symbols.getWeekdays(), 1, 8);
        String shortDays[] = Arrays.copyOfRange(symbols.getShortWeekdays(), 1, 8);
        if(standalone)
        {
            for(int i = 0; i < 12; i++)
            {
                months[i] = Month.of(i + 1).getDisplayName(TextStyle.FULL_STANDALONE, locale);
                shortMonths[i] = Month.of(i + 1).getDisplayName(TextStyle.SHORT_STANDALONE, locale);
            }
            for(int i = 0; i < 7; i++)
            {
                days[i] = DayOfWeek.SUNDAY.plus(i).getDisplayName(TextStyle.FULL_STANDALONE, locale);
                shortDays[i] = DayOfWeek.SUNDAY.plus(i).getDisplayName(TextStyle.SHORT_STANDALONE, locale);
            }
        }
        return bundle(new Object[][] {
            { "MonthNames", months }, { "MonthAbbreviations", shortMonths },
            { "DayNames", days }, { "DayAbbreviations", shortDays },
            { "AmPmMarkers", symbols.getAmPmStrings() },
            { "DateTimePatternChars", symbols.getLocalPatternChars() }
        });
    }

    private static ResourceBundle bundle(final Object contents[][])
    {
        return new ListResourceBundle() {
            @Override
            protected Object[][] getContents()
            {
                return contents;
            }
        };
    }
}
