package com.tf.common.manager;

import java.util.Enumeration;
import java.util.Vector;

import com.tf.common.openxml.StringSplitter;

/**
 * An ordered list of strings, written as one comma-separated string.
 */
public class StringList {

	private static final String DELIMITER = ",";

	private final Vector<String> items = new Vector<String>();

	public StringList() {
	}

	/**
	 * Splits the text on commas; surrounding blanks are trimmed. Empty items are kept, so that
	 * parallel lists (file names and their checksums) stay aligned; an empty text gives an empty
	 * list.
	 */
	public StringList(String list) {
		if (list.length() == 0) {
			return;
		}
		String[] parts = StringSplitter.split(list, DELIMITER);
		for (int i = 0; i < parts.length; i++) {
			items.addElement(parts[i].trim());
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
