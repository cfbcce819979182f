package com.tf.common.i18n;

import java.util.Hashtable;

/*
 * Provides an integer-to-string mapping that returns a constant default
 * for any key which doesn't have any value explicitly set.
 */
public class StringDefaultMap {

static final String COPYRIGHT =
 "Copyright ? 1998-1999 Unicode, Inc." ;

/**
 * May be null, in which case a setValue with null clears that key.
 */
private String defaultValue;

private Hashtable<Integer, String> values = new Hashtable<Integer, String>();

/**
 * Constructs a string default map which returns the given value
 * from getValue() for all keys for which no value has been
 * explicitly set.
 * 
 * @param defaultValue the default value returned for any
 *        key for which no value has been explicitly set.
 */
public StringDefaultMap (String defaultValue) {
	this.defaultValue = defaultValue;
}

/**
 * Sets the value for the given key.
 * 
 * @param key the key for which to set the value.
 * @param value the new value for the given key.
 */
public void setValue (int key, String value) {
	// This uses reference equality, so an equal but distinct String is stored instead of clearing
	// the key; getValue returns the same text either way. A null value clears the key.
	if (value == null || value == defaultValue)
		values.remove(new Integer(key));
	else
		values.put(new Integer(key), value);
}

/**
 * Gets the value for the given key if one has been explicitly
 * set, or the default value passed to the constructor if no value
 * has been set explicitly.
 * 
 * @param key the key for which to get the value
 * @return the value for the key.
 */
public String getValue (int key) {
	String value = values.get(new Integer(key));

	// Null means no entry exists, because values are never stored as null.
	if (value == null)
		return defaultValue;
	else
		return value;
}

}
