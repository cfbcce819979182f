package com.tf.common.util.format;

/**
 * The handler of a context whose field positions nobody reads: it ignores every field.
 */
class FieldHandlerImpl implements FieldHandler
{

    final FormatContext context;

    FieldHandlerImpl(FormatContext formatcontext)
    {
        context = formatcontext;
    }

    public void onAttribute(FormatField formatfield, Object obj, int begin, int end, StringBuffer stringbuffer)
    {
    }

    public void onFieldAttribute(int field, FormatField formatfield, Object obj, int begin, int end, StringBuffer stringbuffer)
    {
    }
}
