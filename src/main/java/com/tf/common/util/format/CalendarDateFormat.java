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
    public final StringBuffer formatTo(Object obj, StringBuffer stringbuffer, FormatContext formatcontext)
        throws FormatException
    {
        if(obj instanceof Date)
            return formatDate((Date)obj, stringbuffer, formatcontext);
        if(obj instanceof Number)
            return formatDate(new Date(((Number)obj).longValue()), stringbuffer, formatcontext);
        else
            throw new IllegalArgumentException("Cannot format given Object as a Date");
    }

    public abstract StringBuffer formatDate(Date date, StringBuffer stringbuffer, FormatContext formatcontext)
        throws FormatException;

    public final String format(Date date)
        throws FormatException
    {
        return formatDate(date, new StringBuffer(), com.tf.common.util.format.DefaultSink.DEFAULT).toString();
    }

    public Date parseDate(String s)
        throws ParseException
    {
        ParsePosition parseposition = new ParsePosition(0);
        Date date = parseDateAt(s, parseposition);
        if(parseposition.getIndex() == 0)
            throw new ParseException((new StringBuilder()).append("Unparseable date: \"").append(s).append("\"").toString(), parseposition.getErrorIndex());
        else
            return date;
    }

    public abstract Date parseDateAt(String s, ParsePosition parseposition);

    @Override
    public Object parseObject(String s, ParsePosition parseposition)
    {
        return parseDateAt(s, parseposition);
    }

    public static Locale[] getAvailableLocales()
    {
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

    public void setSymbols(DateSymbols datesymbolsholder)
    {
        symbols = datesymbolsholder;
    }

    public DateSymbols getSymbols()
    {
        return symbols;
    }

    public void setTimeZone(TimeZone timezone)
    {
        calendar.setTimeZone(timezone);
    }

    public TimeZone getTimeZone()
    {
        return calendar.getTimeZone();
    }

    public void setLenient(boolean flag)
    {
        calendar.setLenient(flag);
    }

    public boolean isLenient()
    {
        return calendar.isLenient();
    }

    @Override
    public int hashCode()
    {
        return symbols.hashCode();
    }

    @Override
    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(obj == null || getClass() != obj.getClass())
            return false;
        CalendarDateFormat calendardateformat = (CalendarDateFormat)obj;
        return calendar.getFirstDayOfWeek() == calendardateformat.calendar.getFirstDayOfWeek() && calendar.getMinimalDaysInFirstWeek() == calendardateformat.calendar.getMinimalDaysInFirstWeek() && calendar.isLenient() == calendardateformat.calendar.isLenient() && calendar.getTimeZone().equals(calendardateformat.calendar.getTimeZone()) && symbols.equals(calendardateformat.symbols);
    }

    @Override
    public Object clone()
    {
        CalendarDateFormat calendardateformat = (CalendarDateFormat)super.clone();
        calendardateformat.calendar = (Calendar)calendar.clone();
        calendardateformat.symbols = (DateSymbols)symbols.clone();
        return calendardateformat;
    }

    protected CalendarDateFormat()
    {
    }

    protected Calendar calendar;
    protected DateSymbols symbols;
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
    public static final int SHORT = 0;
    public static final int LONG = 1;
    public static final int FULL = 2;
    public static final int MEDIUM = 3;
    public static final int DEFAULT_STYLE = 2;
}
