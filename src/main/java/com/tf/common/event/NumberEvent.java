package com.tf.common.event;

import java.util.EventObject;

/**
 * Tells that an edited number was committed; the value is NaN when the text is no number.
 */
public class NumberEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final double value;

	public NumberEvent(Object source, double value) {
		super(source);
		this.value = value;
	}

	public double getValue() {
		return value;
	}
}
