package com.tf.common.util.format;

/**
 * Receives each field a format writes, with its begin and end index in the result.
 */
interface FieldHandler
{

    void onAttribute(FormatField formatfield, Object obj, int begin, int end, StringBuffer stringbuffer);

    void onFieldAttribute(int field, FormatField formatfield, Object obj, int begin, int end, StringBuffer stringbuffer);
}
