package com.tf.common.util;

import com.tf.common.i18n.LocaleSupport;

/**
 * The strings shared by the common controls, in the UI locale.
 */
public final class ResourceStrings {

	private static ResourceBundleLoader bundle;

	private ResourceStrings() {
	}

	public static synchronized String getString(String key) {
		if (bundle == null) {
			bundle = ResourceBundleLoader.getBundle("com.tf.common.util.resources.ResourceStrings",
					LocaleSupport.getUILocale(), ResourceStrings.class.getClassLoader());
		}
		return bundle.getString(key);
	}
}
