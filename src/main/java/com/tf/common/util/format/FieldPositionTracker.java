/*
 * Records in a FormatContext the span of a field reported through either callback, once
 * FormatContext.matchesField accepts it. Empty spans are stored but tracking stays on, so a later
 * match may overwrite them. The first non-empty span, such as 4 to 9, sets done and fixes the
 * result.
 */
package com.tf.common.util.format;

class FieldPositionTracker implements FieldHandler
{

    private boolean done;
    final FormatContext context;

    public void onAttribute(FormatField attribute, Object value, int begin, int end, StringBuffer buffer)
    {
        if(!done && FormatContext.matchesField(context, attribute))
        {
            context.setBeginIndex(begin);
            context.setEndIndex(end);
            done = begin != end;
        }
    }

    public void onFieldAttribute(int field, FormatField attribute, Object value, int begin, int end, StringBuffer buffer)
    {
        if(!done && FormatContext.matchesField(context, attribute, field))
        {
            context.setBeginIndex(begin);
            context.setEndIndex(end);
            done = begin != end;
        }
    }

    private FieldPositionTracker(FormatContext context)
    {
        this.context = context;
    }

    FieldPositionTracker(FormatContext context, AccessTag tag)
    {
        this(context);
    }

}
