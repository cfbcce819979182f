/*
 * Formats dates and parses them back for a concrete subclass, which implements formatDate and
 * parseDateAt; this class routes the generic AbstractFormat entry points to those two methods.
 * Each instance holds a Calendar and a DateSymbols. The time zone and leniency accessors act on
 * that Calendar, and equals, hashCode and clone are defined over the two fields. Subclasses must
 * set both fields before use, because most methods here dereference them.
 */
package com.tf.common.util.format;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class CalendarDateFormat extends AbstractFormat
{

    @Override
    public final StringBuffer formatTo(Object value, StringBuffer buffer, FormatContext context)
        throws FormatException
    {
        // A Date is formatted as is, and a Number is read as milliseconds since the epoch through
        // longValue, so 1500.7 becomes 1500 ms. Anything else raises IllegalArgumentException;
        // that includes null, since instanceof is false for null.
        if(value instanceof Date)
            return formatDate((Date)value, buffer, context);
        if(value instanceof Number)
            return formatDate(new Date(((Number)value).longValue()), buffer, context);
        else
            throw new IllegalArgumentException("Cannot format given Object as a Date");
    }

    public abstract StringBuffer formatDate(Date date, StringBuffer buffer, FormatContext context)
        throws FormatException;

    public final String format(Date date)
        throws FormatException
    {
        // Unlike AbstractFormat.format, this reuses the shared DefaultSink.DEFAULT context instead
        // of creating a FormatContext for each call.
        return formatDate(date, new StringBuffer(), com.tf.common.util.format.DefaultSink.DEFAULT).toString();
    }

    public Date parseDate(String text)
        throws ParseException
    {
        ParsePosition position = new ParsePosition(0);
        Date date = parseDateAt(text, position);
        // Index 0 after parseDateAt means nothing was consumed; the exception message quotes the
        // whole input.
        if(position.getIndex() == 0)
            throw new ParseException((new StringBuilder()).append("Unparseable date: \"").append(text).append("\"").toString(), position.getErrorIndex());
        else
            return date;
    }

    public abstract Date parseDateAt(String text, ParsePosition position);

    @Override
    public Object parseObject(String text, ParsePosition position)
    {
        // Lets AbstractFormat.parse drive date parsing, so both parse paths share the index-zero
        // failure rule.
        return parseDateAt(text, position);
    }

    public static Locale[] getAvailableLocales()
    {
        // Returns the locales for which BundleLoader has DateTimePatterns data.
        return BundleLoader.getAvailableLocales("DateTimePatterns");
    }

    public void setCalendar(Calendar calendar)
    {
        this.calendar = calendar;
    }

    public Calendar getCalendar()
    {
        return calendar;
    }

    public void setSymbols(DateSymbols symbols)
    {
        this.symbols = symbols;
    }

    public DateSymbols getSymbols()
    {
        return symbols;
    }

    public void setTimeZone(TimeZone timezone)
    {
        // Time zone and leniency are stored only in the calendar, so with a null calendar these
        // four methods throw NullPointerException.
        calendar.setTimeZone(timezone);
    }

    public TimeZone getTimeZone()
    {
        return calendar.getTimeZone();
    }

    public void setLenient(boolean lenient)
    {
        calendar.setLenient(lenient);
    }

    public boolean isLenient()
    {
        return calendar.isLenient();
    }

    @Override
    public int hashCode()
    {
        // Hashes only the symbols; equal instances have equal symbols, so this stays consistent
        // with equals.
        return symbols.hashCode();
    }

    @Override
    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(obj == null || getClass() != obj.getClass())
            return false;
        CalendarDateFormat other = (CalendarDateFormat)obj;
        // Compares calendar settings one by one instead of comparing the Calendar objects, so two
        // formats whose calendars hold different current times can still be equal.
        return calendar.getFirstDayOfWeek() == other.calendar.getFirstDayOfWeek() && calendar.getMinimalDaysInFirstWeek() == other.calendar.getMinimalDaysInFirstWeek() && calendar.isLenient() == other.calendar.isLenient() && calendar.getTimeZone().equals(other.calendar.getTimeZone()) && symbols.equals(other.symbols);
    }

    @Override
    public Object clone()
    {
        CalendarDateFormat copy = (CalendarDateFormat)super.clone();
        // Calendar and symbols are cloned so that setTimeZone or setLenient on the copy, both of
        // which mutate the calendar, do not reach the original.
        copy.calendar = (Calendar)calendar.clone();
        copy.symbols = (DateSymbols)symbols.clone();
        return copy;
    }

    protected CalendarDateFormat()
    {
    }

    /**
     * Set by subclasses; clone, equals, hashCode and the delegating accessors all assume these are
     * not null.
     */
    protected Calendar calendar;
    protected DateSymbols symbols;
    /**
     * Field identifiers numbered 0 to 17; they are not Calendar field numbers, for example
     * DAY_OF_MONTH is 3 here but 5 in Calendar.
     */
    public static final int ERA = 0;
    public static final int YEAR = 1;
    public static final int MONTH = 2;
    public static final int DAY_OF_MONTH = 3;
    public static final int HOUR = 4;
    public static final int MINUTE = 5;
    public static final int SECOND = 6;
    public static final int MILLISECOND = 7;
    public static final int WEEKDAY = 8;
    public static final int DAY_OF_YEAR = 9;
    public static final int WEEK_OF_YEAR = 10;
    public static final int WEEK_OF_MONTH = 11;
    public static final int AM_PM = 12;
    public static final int HOUR_OF_DAY = 13;
    public static final int ZONE_OFFSET = 14;
    public static final int DST_OFFSET = 15;
    public static final int ERA_TEXT = 16;
    public static final int TIMEZONE_TEXT = 17;
    private static final long serialVersionUID = 7218322306649953788L;
    /**
     * Style constants; DEFAULT_STYLE is 2, the same value as FULL.
     */
    public static final int SHORT = 0;
    public static final int LONG = 1;
    public static final int FULL = 2;
    public static final int MEDIUM = 3;
    public static final int DEFAULT_STYLE = 2;
}
