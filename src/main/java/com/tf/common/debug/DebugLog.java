/*
 * Writes lines of the form "[LEVEL][CATEGORY] message" to standard error. log, debug, info and
 * trace all pass through log(category, message, t), so they write only when tfo.debug is true.
 * warn, error and logError call write directly and always write.
 */
package com.tf.common.debug;

/**
 * Writes log messages to the standard error stream. Errors and warnings are always written;
 * the other levels only when the system property <code>tfo.debug</code> is true.
 */
public final class DebugLog {

	private DebugLog() {
	}

	public static void log(DebugCategory category, String message) {
		log(category, message, null);
	}

	public static void log(DebugCategory category, String message, Throwable t) {
		if (Boolean.getBoolean("tfo.debug")) {
			write("LOG", category, message, t);
		}
	}

	public static void debug(DebugCategory category, String message) {
		log(category, message, null);
	}

	public static void debug(DebugCategory category, String message, Throwable t) {
		log(category, message, t);
	}

	public static void info(DebugCategory category, String message) {
		log(category, message, null);
	}

	public static void trace(DebugCategory category, String message, Throwable t) {
		log(category, message, t);
	}

	public static void warn(DebugCategory category, String message, Throwable t) {
		write("WARN", category, message, t);
	}

	public static void error(DebugCategory category, String message) {
		write("ERROR", category, message, null);
	}

	public static void error(DebugCategory category, String message, Throwable t) {
		write("ERROR", category, message, t);
	}

	public static void logError(DebugCategory category, String message, Throwable t) {
		write("ERROR", category, message, t);
	}

	private static void write(String level, DebugCategory category, String message, Throwable t) {
		System.err.println("[" + level + "][" + category + "] " + message);
		// With tfo.debug set, the full stack trace is printed; otherwise only the throwable's
		// string is printed, on a tab-indented line.
		if (t != null && Boolean.getBoolean("tfo.debug")) {
			t.printStackTrace();
		} else if (t != null) {
			System.err.println("\t" + t);
		}
	}
}
