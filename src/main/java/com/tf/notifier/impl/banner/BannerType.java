package com.tf.notifier.impl.banner;

/**
 * The kind of a banner, which decides where it appears: an information banner at the top right
 * of the screen, a warning centred on its owner.
 */
public enum BannerType {
	INFORMATION,
	WARNING
}
