package com.tf.common.swing;

import java.beans.PropertyChangeSupport;

/**
 * Passes property changes on to its listeners; a {@link PropertyChangeRunnable} does so later, on
 * the thread that runs it.
 */
public class PropertyChangeDispatcher extends PropertyChangeSupport {

	private static final long serialVersionUID = 1L;

	public PropertyChangeDispatcher(Object source) {
		super(source);
	}
}
