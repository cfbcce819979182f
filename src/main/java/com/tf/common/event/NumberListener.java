/*
 * Implemented by code that reacts when an edited number is committed.
 */
package com.tf.common.event;

import java.util.EventListener;

/**
 * Receives {@link NumberEvent}s.
 */
public interface NumberListener extends EventListener {

	void numberChanged(NumberEvent event);
}
