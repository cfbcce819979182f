package com.tf.common.util.format;

/**
 * Receives each field a format writes, with its begin and end index in the result.
 */
interface FieldHandler
{

    void onAttribute(FormatField attribute, Object value, int begin, int end, StringBuffer buffer);

    void onFieldAttribute(int field, FormatField attribute, Object value, int begin, int end, StringBuffer buffer);
}
