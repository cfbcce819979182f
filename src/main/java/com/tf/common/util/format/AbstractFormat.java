/*
 * Provides the base for formatters that turn an object into text and parse text back into an
 * object. Subclasses supply formatTo and parseObject. format and parse wrap these with a fresh
 * buffer and context, or with a ParsePosition starting at zero. The createIterator helpers wrap
 * formatted text in an AttributedIterator to give character-iterator output.
 */
package com.tf.common.util.format;

import java.io.Serializable;
import java.text.AttributedCharacterIterator;
import java.text.ParseException;
import java.text.ParsePosition;

public abstract class AbstractFormat
    implements Serializable, Cloneable
{

    public final String format(Object value)
        throws FormatException
    {
        // Each call gets its own StringBuffer and a new FormatContext(0), so no buffer or context
        // state carries over between calls.
        return formatTo(value, new StringBuffer(), new FormatContext(0)).toString();
    }

    public abstract StringBuffer formatTo(Object value, StringBuffer buffer, FormatContext context)
        throws FormatException;

    public AttributedCharacterIterator formatToCharacterIterator(Object value)
        throws FormatException
    {
        // Goes through format, so a FormatException propagates before any iterator is built.
        return createIterator(format(value));
    }

    public abstract Object parseObject(String text, ParsePosition position);

    public Object parse(String text)
        throws ParseException
    {
        ParsePosition position = new ParsePosition(0);
        Object result = parseObject(text, position);
        // An index still at 0 means parseObject consumed nothing, which is the failure signal; the
        // error index that parseObject set is passed into the exception.
        if(position.getIndex() == 0)
            throw new ParseException("Format.parseObject(String) failed", position.getErrorIndex());
        else
            return result;
    }

    @Override
    public Object clone()
    {
        try
        {
            // Shallow copy; CalendarDateFormat copies its mutable fields after calling this.
            return super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            return null;
        }
    }

    AttributedCharacterIterator createIterator(String text)
    {
        return (new AttributedIterator(text)).getIterator();
    }

    AttributedCharacterIterator createIterator(AttributedCharacterIterator iterators[])
    {
        return (new AttributedIterator(iterators)).getIterator();
    }

    AttributedCharacterIterator createIterator(String text, java.text.AttributedCharacterIterator.Attribute attribute, Object value)
    {
        AttributedIterator iterator = new AttributedIterator(text);
        iterator.addAttribute(attribute, value);
        return iterator.getIterator();
    }

    AttributedCharacterIterator createIterator(AttributedCharacterIterator source, java.text.AttributedCharacterIterator.Attribute attribute, Object value)
    {
        AttributedIterator iterator = new AttributedIterator(source);
        iterator.addAttribute(attribute, value);
        return iterator.getIterator();
    }

    private static final long serialVersionUID = -299282585814624189L;
}
