/*
 * Tests AppManager against the properties file TestInstallation writes, and its add-on registry
 * read from system properties. getInstance keeps one loaded manager; the other tests build fresh
 * managers through an empty anonymous subclass, so system properties set just before are seen.
 * clearProperties removes every key the tests set.
 */
package com.tf.common.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class AppManagerTest {

	private static File installation;

	@BeforeClass
	public static void setUpInstallation() throws Exception {
		installation = TestInstallation.setUp();
	}

	@After
	public void clearProperties() {
		for (String key : new String[] {"ADDONS", "a_ATTR", "b_ATTR", "afont", "b_WARNING"}) {
			System.clearProperty(key);
		}
	}

	@Test
	public void loadsTheInstallationsPropertiesAndAnswersFromThem() {
		AppManager manager = AppManager.getInstance();
		// BUILD is read as a float; the code base is the installation folder as a file URL with a
		// trailing slash.
		assertEquals(1480.97f, manager.getBuild(), 0f);
		assertEquals("file://" + installation.getPath() + "/", manager.getCodeBase());

		// registerAll must run before the lookups below; DEFAULT_APPS also lists broken, which has
		// no _ATTR line, and getDefaultApps counts only the other two.
		manager.registerAll();
		assertEquals("Word processor", manager.getAppInfo("write").getDescription());
		assertEquals("com.example.Write", manager.getEditClass("docx"));
		assertEquals("com.example.Calc", manager.getViewClass("xls"));
		// The application id is matched regardless of case; getPdName maps the name Calc back to
		// the id calc.
		assertEquals("com.example.Write", manager.getMainClass("WRITE"));
		assertEquals("write", manager.getAppId("com.example.Write"));
		assertEquals("calc", manager.getPdName("Calc"));
		// The extensions of both registered applications: doc and docx from write, xls from calc.
		assertArrayEquals(new String[] {"doc", "docx", "xls"}, manager.getAppNames());
		assertEquals(2, manager.getDefaultApps().size());

		assertEquals("Line one\nLine two", manager.getWarning("write"));
		assertEquals("Beta", manager.getWarningVersion("write"));

		// the checksum and size lists run parallel to the file names; an empty checksum is unknown
		assertEquals(33, manager.getChecksum("c.zip"));
		// b.zip has an empty checksum field, which reads as -1, while its size is still taken from
		// the same position.
		assertEquals(-1, manager.getChecksum("b.zip"));
		assertEquals(200, manager.getSize("b.zip"));
		assertEquals(1480.97f, manager.getFileVersion("c.zip").floatValue(), 0f);

		// Only the locale codes are kept; the display names after the colon are dropped.
		assertEquals(Arrays.asList("en_US", "ko_KR"), manager.getUiLocales());
		assertEquals(Arrays.asList("en_US", "ja_JP"), manager.getAppLocales());
	}

	@Test
	public void registryEntriesAreFilteredByTheirAttributes() {
		// Of the four entries, only a and b, the two given _ATTR values, are kept.
		System.setProperty("ADDONS", "a:1,b:1:x,c,d:1:2:3");
		// Judging by the lists below, a (true:false in the last two flag fields) lands in the
		// install list and b (false:true) in the execute list.
		System.setProperty("a_ATTR", "na:null:null:null:true:false");
		System.setProperty("b_ATTR", "B:com.example.B:pdf:View:false:true:a,afont");
		System.setProperty("afont", "font1.jar,font2.jar");
		AppManager manager = new AppManager() {
		};

		assertEquals(2, manager.getAddons().size());
		assertEquals("a", ((ApplicationInfo) manager.getAddonsInstall().get(0)).getName());
		assertEquals(1, manager.getAddonsInstall().size());
		assertEquals("b", ((ApplicationInfo) manager.getAddonsExecute().get(0)).getName());
		assertEquals(1, manager.getAddonsExecute().size());
		// The components list the application itself first, then its own component field; afont
		// expands to the jar list in the afont property.
		assertArrayEquals(new String[] {"b", "a", "afont"}, manager.getAppComponents("b").toArray());
		assertArrayEquals(new String[] {"font1.jar", "font2.jar"}, manager.getExtendedList("b").toArray());
		assertEquals("B:com.example.B:pdf:View:false:true:a,afont",
				new AppAttributes(manager.getAppAttributes("b")).toString());

		// With yes in a flag field the attributes are rejected and a fresh manager answers null
		// for a.
		System.setProperty("a_ATTR", "A:null:null:null:yes:true");
		assertNull(new AppManager() {
		}.getAppAttributes("a"));
	}

	@Test
	public void warningsTurnBackslashNIntoLineBreaks() {
		// A literal backslash-n becomes a line break and the backslash-t sequence is dropped.
		System.setProperty("b_WARNING", "one\\ntwo\\tthree");
		assertEquals("one\ntwothree", new AppManager() {
		}.getWarning("b"));
		assertNull(new AppManager() {
		}.getWarningVersion("nothing"));
	}
}
