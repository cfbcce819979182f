package com.tf.common.util;

/**
 * Answers what the running platform is and which workarounds it needs. The answers are read
 * from the <code>os.name</code> system property on every call.
 */
public final class PlatformUtil {

	private PlatformUtil() {
	}

	private static String osName() {
		return System.getProperty("os.name", "");
	}

	public static boolean isMac() {
		return osName().startsWith("Mac");
	}

	public static boolean isWindows() {
		return osName().startsWith("Windows");
	}

	/**
	 * Windows of the NT line: every Windows but 95, 98 and Me.
	 */
	public static boolean isWindowsNT() {
		String name = osName();
		return isWindows() && name.indexOf("95") < 0 && name.indexOf("98") < 0 && name.indexOf("Me") < 0;
	}

	public static boolean isLinux() {
		return osName().startsWith("Linux");
	}

	public static boolean isSolaris() {
		return osName().startsWith("SunOS") || osName().startsWith("Solaris");
	}

	public static boolean isOS2() {
		return osName().startsWith("OS/2");
	}

	/**
	 * Every platform that is not Windows, the Mac or OS/2.
	 */
	public static boolean isUnix() {
		return !isWindows() && !isMac() && !isOS2();
	}

	/**
	 * Whether file names that differ only in case name the same file.
	 */
	public static boolean isCaseInsensitive() {
		return isWindows() || isMac();
	}

	/**
	 * Whether the sign-in panel offers its own close button.
	 */
	public static boolean isCloseSupported() {
		return true;
	}

	public static boolean isResizableDialogAllowed() {
		return !isMac();
	}

	/**
	 * Whether dialogs walk their own focus order instead of Swing's next-focusable links.
	 */
	public static boolean usesCustomFocusOrder() {
		return isMac();
	}

	public static boolean supportsLastModified() {
		return true;
	}

	/**
	 * Whether the substitute "TF" font families are listed beside the installed ones.
	 */
	public static boolean showsTFFonts() {
		return false;
	}

	/**
	 * Whether date symbols come from the alternate format data.
	 */
	public static boolean useAlternateFormatData() {
		return false;
	}

	/**
	 * Whether mouse strokes use the extended modifiers of J2SE 1.4 and later.
	 */
	public static boolean useExtendedModifiers() {
		return true;
	}

	public static boolean needsPlatformGraphics() {
		return isMac();
	}

	public static boolean needsCopyAreaGraphics() {
		return false;
	}

	public static boolean needsDrawingWorkaround() {
		return !isWindows();
	}

	public static boolean needsFractionalGraphics() {
		return isMac();
	}

	public static boolean needsDelegatingGraphics() {
		return false;
	}
}
