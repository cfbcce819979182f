package com.tf.common.awt;

import java.awt.AWTEvent;

/**
 * Decides whether an event goes on to be dispatched.
 */
public interface EventFilter {

    /**
     * @return true to let the event through, false to drop it
     */
    boolean filterEvent(AWTEvent event);
}
