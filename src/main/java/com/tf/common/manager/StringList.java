package com.tf.common.manager;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An ordered list of strings, written as one comma-separated string.
 */
public class StringList {

	private static final String DELIMITER = ",";

	private final Vector<String> items = new Vector<String>();

	public StringList() {
	}

	/**
	 * Splits the text on commas; surrounding blanks are trimmed and empty items dropped.
	 */
	public StringList(String list) {
		String[] parts = list.split(DELIMITER);
		for (int i = 0; i < parts.length; i++) {
			String item = parts[i].trim();
			if (item.length() > 0) {
				items.addElement(item);
			}
		}
	}

	public StringList(StringList other) {
		addAll(other);
	}

	public void addAll(StringList other) {
		items.addAll(other.items);
	}

	public int size() {
		return items.size();
	}

	public String get(int index) {
		return items.elementAt(index);
	}

	public int indexOf(String item) {
		return items.indexOf(item);
	}

	public Enumeration<String> elements() {
		return items.elements();
	}

	public String[] toArray() {
		return items.toArray(new String[items.size()]);
	}

	/**
	 * The items joined by commas, which the String constructor reads back.
	 */
	@Override
	public String toString() {
		return String.join(DELIMITER, items);
	}
}
