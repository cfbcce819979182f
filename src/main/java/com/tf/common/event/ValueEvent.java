package com.tf.common.event;

import java.util.EventObject;

/**
 * Tells that a value changed while it is edited; the value is NaN when the text is no number.
 */
public class ValueEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final double value;

	public ValueEvent(Object source, double value) {
		super(source);
		this.value = value;
	}

	public double getValue() {
		return value;
	}
}
