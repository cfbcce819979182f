package com.tf.common.debug;

/**
 * The older logging calls of the filter package; each one is written through {@link DebugLog}.
 */
public final class Debug {

	private Debug() {
	}

	public static void logMessage(DebugCategory category, String message) {
		DebugLog.log(category, message);
	}

	public static void logException(DebugCategory category, String message, Throwable t) {
		DebugLog.logError(category, message, t);
	}

	public static void logError(DebugCategory category, String message, Throwable t) {
		DebugLog.logError(category, message, t);
	}
}
