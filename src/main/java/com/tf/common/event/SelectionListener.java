/*
 * Implemented by code that reacts when a list item is selected.
 */
package com.tf.common.event;

import java.util.EventListener;

/**
 * Receives {@link SelectionEvent}s.
 */
public interface SelectionListener extends EventListener {

	void selectionChanged(SelectionEvent event);
}
