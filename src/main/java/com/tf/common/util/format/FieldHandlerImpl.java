package com.tf.common.util.format;

/**
 * The handler of a context whose field positions nobody reads: it ignores every field.
 */
class FieldHandlerImpl implements FieldHandler
{

    final FormatContext context;

    FieldHandlerImpl(FormatContext context)
    {
        this.context = context;
    }

    public void onAttribute(FormatField attribute, Object value, int begin, int end, StringBuffer buffer)
    {
    }

    public void onFieldAttribute(int field, FormatField attribute, Object value, int begin, int end, StringBuffer buffer)
    {
    }
}
