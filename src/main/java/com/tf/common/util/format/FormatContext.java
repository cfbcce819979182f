/*
 * Picks the target field either by an int field number or by a FormatField attribute, and when an
 * attribute is set it alone decides matching.
 */
package com.tf.common.util.format;

/**
 * Names a field of a formatted result and receives the begin and end index of its first
 * occurrence, like java.text.FieldPosition.
 */
public class FormatContext
{

    private final int field;
    private final FormatField attribute;
    private int beginIndex;
    private int endIndex;

    public FormatContext(int field)
    {
        this.field = field;
        attribute = null;
    }

    public FormatContext(FormatField attribute)
    {
        // -1 marks a context that is selected only by its attribute.
        field = -1;
        this.attribute = attribute;
    }

    FieldHandler getHandler()
    {
        return new FieldPositionTracker(this, null);
    }

    public int getBeginIndex()
    {
        return beginIndex;
    }

    public int getEndIndex()
    {
        return endIndex;
    }

    public void setBeginIndex(int index)
    {
        beginIndex = index;
    }

    public void setEndIndex(int index)
    {
        endIndex = index;
    }

    static boolean matchesField(FormatContext context, FormatField attribute)
    {
        // A context built from a field number never matches here, since its attribute is null.
        return context.attribute != null && context.attribute.equals(attribute);
    }

    static boolean matchesField(FormatContext context, FormatField attribute, int field)
    {
        // With an attribute the int field is ignored; otherwise a context made with field 3
        // matches field 3 whatever attribute is written.
        if(context.attribute != null)
            return context.attribute.equals(attribute);
        return field == context.field;
    }
}
