package com.tf.common.util.format;

import java.io.Serializable;
import java.text.AttributedCharacterIterator;
import java.text.ParseException;
import java.text.ParsePosition;

public abstract class AbstractFormat
    implements Serializable, Cloneable
{

    public final String format(Object obj)
        throws FormatException
    {
        return formatTo(obj, new StringBuffer(), new FormatContext(0)).toString();
    }

    public abstract StringBuffer formatTo(Object obj, StringBuffer stringbuffer, FormatContext formatcontext)
        throws FormatException;

    public AttributedCharacterIterator formatToCharacterIterator(Object obj)
        throws FormatException
    {
        return createIterator(format(obj));
    }

    public abstract Object parseObject(String s, ParsePosition parseposition);

    public Object parse(String s)
        throws ParseException
    {
        ParsePosition parseposition = new ParsePosition(0);
        Object obj = parseObject(s, parseposition);
        if(parseposition.getIndex() == 0)
            throw new ParseException("Format.parseObject(String) failed", parseposition.getErrorIndex());
        else
            return obj;
    }

    @Override
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch(CloneNotSupportedException clonenotsupportedexception)
        {
            return null;
        }
    }

    AttributedCharacterIterator createIterator(String s)
    {
        return (new AttributedIterator(s)).getIterator();
    }

    AttributedCharacterIterator createIterator(AttributedCharacterIterator iterators[])
    {
        return (new AttributedIterator(iterators)).getIterator();
    }

    AttributedCharacterIterator createIterator(String s, java.text.AttributedCharacterIterator.Attribute attribute, Object obj)
    {
        AttributedIterator attributediterator = new AttributedIterator(s);
        attributediterator.addAttribute(attribute, obj);
        return attributediterator.getIterator();
    }

    AttributedCharacterIterator createIterator(AttributedCharacterIterator attributedcharacteriterator, java.text.AttributedCharacterIterator.Attribute attribute, Object obj)
    {
        AttributedIterator attributediterator = new AttributedIterator(attributedcharacteriterator);
        attributediterator.addAttribute(attribute, obj);
        return attributediterator.getIterator();
    }

    private static final long serialVersionUID = -299282585814624189L;
}
