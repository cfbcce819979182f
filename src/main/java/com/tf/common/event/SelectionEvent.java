package com.tf.common.event;

import java.util.EventObject;

/**
 * Tells which item of a list was selected, by index and text.
 */
public class SelectionEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final int index;

	private final String item;

	public SelectionEvent(Object source, int index, String item) {
		super(source);
		this.index = index;
		this.item = item;
	}

	public int getIndex() {
		return index;
	}

	public String getItem() {
		return item;
	}
}
