package com.tf.common.i18n;

import java.util.Hashtable;

/*
 * Implements an integer-to-integer mapping which stores only the values
 * that differ from a given default integer.
 */
public class IntDefaultMap {

static final String COPYRIGHT =
 "Copyright ? 1998-1999 Unicode, Inc." ;

/**
 * Keys whose value equals this default are never stored.
 */
private int defaultValue;

private Hashtable<Integer, Integer> values = new Hashtable<Integer, Integer>();

/**
 * Constructs an integer default map which returns the given value
 * from getValue() for all keys for which no value has been
 * explicitly set.
 * 
 * @param defaultValue the default value returned for any
 *        key for which no value has been explicitly set.
 */
public IntDefaultMap (int defaultValue) {
	this.defaultValue = defaultValue;
}

/**
 * Sets the value for the given key.
 * 
 * @param key the key for which to set the value.
 * @param value the new value for the given key.
 */
public void setValue (int key, int value) {
	// Setting a key to the default removes its entry, so the table holds only non-default values
	// and getValue still returns the default for that key.
	if (value == defaultValue)
		values.remove(new Integer(key));
	else
		values.put(new Integer(key), new Integer(value));
}

/**
 * Gets the value for the given key if one has been explicitly
 * set, or the default value passed to the constructor if no value
 * has been set explicitly.
 * 
 * @param key the key for which to get the value
 * @return the value for the key.
 */
public int getValue (int key) {
	// Null means no entry exists; stored values are never null, so null always falls back to the
	// default.
	Integer value = values.get(new Integer(key));

	if (value == null)
		return defaultValue;
	else
		return value.intValue();
}

}
