/*
 * Implemented by code that follows a value while it is edited.
 */
package com.tf.common.event;

import java.util.EventListener;

/**
 * Receives {@link ValueEvent}s.
 */
public interface ValueListener extends EventListener {

	void valueChanged(ValueEvent event);
}
