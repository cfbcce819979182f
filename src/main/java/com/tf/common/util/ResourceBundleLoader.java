package com.tf.common.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A resource bundle looked up by base name, locale and class loader.
 */
public class ResourceBundleLoader {

	private final ResourceBundle bundle;

	protected ResourceBundleLoader(ResourceBundle bundle) {
		this.bundle = bundle;
	}

	/**
	 * Loads the bundle.
	 * 
	 * @throws MissingResourceException if no bundle of that name exists
	 */
	public static ResourceBundleLoader getBundle(String baseName, Locale locale, ClassLoader loader) {
		return new ResourceBundleLoader(ResourceBundle.getBundle(baseName, locale, loader));
	}

	/**
	 * @throws MissingResourceException if the bundle holds no such key
	 */
	public String getString(String key) {
		return bundle.getString(key);
	}
}
