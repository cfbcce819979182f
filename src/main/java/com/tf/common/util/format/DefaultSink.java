/*
 * Shared FormatContext starting at 0, whose getHandler returns a FieldHandlerImpl built around
 * this same context.
 */
package com.tf.common.util.format;

class DefaultSink extends FormatContext
{
    static final FormatContext DEFAULT = new DefaultSink();

    private final FieldHandler handler;

    @Override
    FieldHandler getHandler()
    {
        return handler;
    }

    private DefaultSink()
    {
        super(0);
        handler = new FieldHandlerImpl(this);
    }
}
