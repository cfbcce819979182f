package com.tf.common.filter;

/**
 * this class present properties for suppported printer options.
 */
class PrinterOption {
    /**
     * Narrowed from int by a cast in the constructor, so values outside the short range wrap
     * around.
     */
    short code;
    String key;
    String value;

    /**
     * Stores the values as given; no checks are made on them.
     */
    PrinterOption(final int code, final String key, final String value) {
        this.code = (short)code;
        this.key = key;
        this.value = value;
    }
}
