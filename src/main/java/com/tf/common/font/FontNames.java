package com.tf.common.font;

import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLog;
import com.tf.common.manager.SystemEnv;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

/**
 * Static access to the installed font families: the family lists per locale (kept in a cache
 * file of the user's configuration folder between runs), the language of a family, and cached
 * fonts, metrics and em-unit metrics.
 */
public final class FontNames {

	/** Text that a font of each language can display. */
	private static final String KOREAN_SAMPLE = "\uAC00\uB098\uB2E4";
	private static final String JAPANESE_SAMPLE = "\u3042\u30A2\u6F22";
	private static final String SIMPLIFIED_CHINESE_SAMPLE = "\u8FD9\u4E2A\u4EEC";
	private static final String TRADITIONAL_CHINESE_SAMPLE = "\u9019\u500B\u5011";

	/** The em size that FontName's units are given in. */
	private static final int UNITS_PER_EM = 2048;

	private static HashSet installedNames;
	private static final HashMap fontCache = new HashMap();
	private static final HashMap metricsCache = new HashMap();
	private static final HashMap fontNameCache = new HashMap();

	private FontNames() {
	}

	/**
	 * The family names are cached when the user's configuration folder can be written.
	 */
	public static boolean isCacheEnabled() {
		return SystemEnv.getCurrent().getUserConfigDirectory() != null;
	}

	/**
	 * Asks the system for the family names in the locale.
	 */
	public static String[] getSystemFamilyNames(Locale locale) {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(locale);
	}

	/**
	 * @return the family names of the default locale
	 */
	public static String[] getAllFamilyNames() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
	}

	private static File getCacheFile(Locale locale) {
		String dir = SystemEnv.getCurrent().getUserConfigDirectory();
		return dir == null ? null : new File(dir, "fontlist_" + locale + ".txt");
	}

	/**
	 * @return the family names stored for the locale, or null when none are stored
	 */
	public static String[] getCachedFamilyNames(Locale locale) {
		File file = getCacheFile(locale);
		if (file == null || !file.isFile()) {
			return null;
		}
		ArrayList names = new ArrayList();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					if (line.length() > 0) {
						names.add(line);
					}
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			DebugLog.log(DebugCategory.COMMON, "[FontNames] cannot read " + file, e);
			return null;
		}
		return (String[]) names.toArray(new String[names.size()]);
	}

	/**
	 * Stores the family names of the locale for later runs.
	 */
	public static void cacheFamilyNames(Locale locale, String[] names) {
		File file = getCacheFile(locale);
		if (file == null) {
			return;
		}
		File temp = new File(file.getPath() + ".tmp");
		try {
			Writer out = new OutputStreamWriter(new FileOutputStream(temp), "UTF-8");
			try {
				for (int i = 0; i < names.length; i++) {
					out.write(names[i]);
					out.write('\n');
				}
			} finally {
				out.close();
			}
			if (!temp.renameTo(file)) {
				temp.delete();
			}
		} catch (IOException e) {
			DebugLog.log(DebugCategory.COMMON, "[FontNames] cannot write " + file, e);
			temp.delete();
		}
	}

	/**
	 * Whether the family is installed, under its name in the default locale or in English.
	 */
	public static synchronized boolean isInstalled(String family) {
		if (installedNames == null) {
			installedNames = new HashSet(Arrays.asList(getAllFamilyNames()));
			installedNames.addAll(Arrays.asList(getSystemFamilyNames(Locale.ENGLISH)));
		}
		return installedNames.contains(family);
	}

	private static boolean canDisplay(String family, String sample) {
		return isInstalled(family) && getFont(family, Font.PLAIN, 12).canDisplayUpTo(sample) == -1;
	}

	public static boolean isKoreanFont(String family) {
		return canDisplay(family, KOREAN_SAMPLE);
	}

	public static boolean isJapaneseFont(String family) {
		return canDisplay(family, JAPANESE_SAMPLE);
	}

	public static boolean isSimplifiedChineseFont(String family) {
		return canDisplay(family, SIMPLIFIED_CHINESE_SAMPLE);
	}

	public static boolean isTraditionalChineseFont(String family) {
		return canDisplay(family, TRADITIONAL_CHINESE_SAMPLE);
	}

	/**
	 * Whether the family is a font of the Korean, Japanese or Chinese script.
	 */
	public static boolean isLocaleFont(String family) {
		return isKoreanFont(family) || isJapaneseFont(family) || isSimplifiedChineseFont(family)
				|| isTraditionalChineseFont(family);
	}

	/**
	 * Whether the resource names a font: a font file or an installed family.
	 */
	public static boolean isFont(String resource) {
		if (resource == null) {
			return false;
		}
		String lower = resource.toLowerCase(Locale.ENGLISH);
		return lower.endsWith(".ttf") || lower.endsWith(".ttc") || lower.endsWith(".otf") || isInstalled(resource);
	}

	/**
	 * @return a shared font of the name, style and size
	 */
	public static Font getFont(String name, int style, int size) {
		String key = name + '\0' + style + '\0' + size;
		synchronized (fontCache) {
			Font font = (Font) fontCache.get(key);
			if (font == null) {
				font = new Font(name, style, size);
				fontCache.put(key, font);
			}
			return font;
		}
	}

	/**
	 * @return the screen metrics of the font
	 */
	public static FontMetrics getMetrics(Font font) {
		synchronized (metricsCache) {
			FontMetrics metrics = (FontMetrics) metricsCache.get(font);
			if (metrics == null) {
				metrics = Toolkit.getDefaultToolkit().getFontMetrics(font);
				metricsCache.put(font, metrics);
			}
			return metrics;
		}
	}

	/**
	 * @return the em-unit metrics of the family; all -1 when it is not installed
	 */
	public static FontName getFontName(String name) {
		synchronized (fontNameCache) {
			FontName fontName = (FontName) fontNameCache.get(name);
			if (fontName == null) {
				if (isInstalled(name)) {
					Font font = new Font(name, Font.PLAIN, UNITS_PER_EM);
					LineMetrics lm = font.getLineMetrics("Ag", new FontRenderContext(null, false, false));
					fontName = new FontName(name, Math.round(lm.getAscent()), Math.round(lm.getDescent()),
							Math.round(lm.getLeading()));
				} else {
					fontName = new FontName(name, -1, -1, -1);
				}
				fontNameCache.put(name, fontName);
			}
			return fontName;
		}
	}
}
