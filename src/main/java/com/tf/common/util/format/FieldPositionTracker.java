package com.tf.common.util.format;

class FieldPositionTracker implements FieldHandler
{

    private boolean done;
    final FormatContext context;

    public void onAttribute(FormatField formatfield, Object obj, int i, int j, StringBuffer stringbuffer)
    {
        if(!done && FormatContext.matchesField(context, formatfield))
        {
            context.setBeginIndex(i);
            context.setEndIndex(j);
            done = i != j;
        }
    }

    public void onFieldAttribute(int k, FormatField formatfield, Object obj, int i, int j, StringBuffer stringbuffer)
    {
        if(!done && FormatContext.matchesField(context, formatfield, k))
        {
            context.setBeginIndex(i);
            context.setEndIndex(j);
            done = i != j;
        }
    }

    private FieldPositionTracker(FormatContext formatcontext)
    {
        context = formatcontext;
    }

    FieldPositionTracker(FormatContext formatcontext, AccessTag tag)
    {
        this(formatcontext);
    }

}
