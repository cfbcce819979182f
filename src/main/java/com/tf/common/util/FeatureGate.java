package com.tf.common.util;

/**
 * The switches of the server edition's file features. Each one is off unless its system
 * property is true.
 */
public final class FeatureGate {

	private FeatureGate() {
	}

	/**
	 * Whether the server edition is on: server documents, anonymous connections and the
	 * applet file dialog (<code>tf.featuregate</code>).
	 */
	public static boolean isEnabled() {
		return Boolean.getBoolean("tf.featuregate");
	}

	/**
	 * Whether WebDAV connections carry the credentials in the URL
	 * (<code>tf.featuregate.credentialUrl</code>).
	 */
	public static boolean isCredentialUrlEnabled() {
		return Boolean.getBoolean("tf.featuregate.credentialUrl");
	}

	/**
	 * Whether SMB paths carry the credentials (<code>tf.featuregate.credentialPath</code>).
	 */
	public static boolean isCredentialPathEnabled() {
		return Boolean.getBoolean("tf.featuregate.credentialPath");
	}

	/**
	 * Whether remote files are kept in the local cache (<code>tf.featuregate.cache</code>).
	 */
	public static boolean isCacheEnabled() {
		return Boolean.getBoolean("tf.featuregate.cache");
	}

	/**
	 * Whether the file dialog opens the folder that <code>tf.filedialog.defaultdir</code> names
	 * (<code>tf.featuregate.defaultDir</code>).
	 */
	public static boolean isCustomDefaultDirEnabled() {
		return Boolean.getBoolean("tf.featuregate.defaultDir");
	}

	/**
	 * Whether the file dialog skips the name check under remote roots on the Mac
	 * (<code>tf.featuregate.relaxedRootNames</code>).
	 */
	public static boolean isRootNameCheckRelaxed() {
		return Boolean.getBoolean("tf.featuregate.relaxedRootNames");
	}
}
