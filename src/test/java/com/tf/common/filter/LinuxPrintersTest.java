package com.tf.common.filter;

import static com.tf.common.filter.PrintHelperTest.awaitPdf;
import static com.tf.common.filter.PrintHelperTest.pdfFiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

import org.junit.Test;

/**
 * LinuxPrinters runs CUPS' lpstat, lpoptions and lp against the queue "PDF" (see the README).
 */
public class LinuxPrintersTest {

	@Test
	public void listsPrintersAndPrintsAFile() throws Exception {
		assertTrue(LinuxPrinters.getPrinterList2().contains("PDF"));
		assertEquals("PDF", LinuxPrinters.getDefaultPrinter2());

		// A path with a space reaches lp as one argument.
		File file = File.createTempFile("a page", ".ps");
		file.deleteOnExit();
		Files.write(file.toPath(), ("%!PS\n/Helvetica findfont 20 scalefont setfont\n"
				+ "72 400 moveto (Printed with lp) show showpage\n").getBytes(StandardCharsets.US_ASCII));
		HashMap<String, Object> config = new HashMap<String, Object>();
		config.put("printer", "PDF");
		config.put("color", Boolean.TRUE);
		config.put("paper", "ISO A5");
		Set<String> before = pdfFiles();
		assertTrue(LinuxPrinters.printFile(file, config));

		// The paper reaches lp as the queue's PageSize option.
		PdfReader pdf = awaitPdf(before);
		assertEquals(1, pdf.getNumberOfPages());
		assertEquals(420, pdf.getPageSize(1).getWidth(), 2);
		assertEquals(595, pdf.getPageSize(1).getHeight(), 2);

		// lpoptions lists the named printer's options, none for one that does not exist, and lp
		// refuses it.
		Method list = LinuxPrinters.class.getDeclaredMethod("listSupportedOptions", String.class);
		list.setAccessible(true);
		assertNotNull(list.invoke(null, "PDF"));
		assertNull(list.invoke(null, "NoSuchPrinter"));
		config.put("printer", "NoSuchPrinter");
		assertFalse(LinuxPrinters.printFile(file, config));
	}

	/**
	 * With no default printer, lpstat's message names none, in any language: here German lpstat
	 * asks a server that is not there.
	 */
	@Test
	public void noDefaultPrinterInGerman() throws Exception {
		ProcessBuilder java = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), LinuxPrintersTest.class.getName());
		java.environment().put("CUPS_SERVER", "127.0.0.1:1");
		java.environment().put("LANG", "de_DE.UTF-8");
		Process process = java.start();
		assertEquals("null", new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim());
	}

	/** Prints the default printer that LinuxPrinters finds; run by noDefaultPrinterInGerman. */
	public static void main(String[] args) {
		System.out.println(LinuxPrinters.getDefaultPrinter2());
	}

	/**
	 * The lpoptions lines become lp options: a colour request drops ".Gray" from the printout
	 * mode, and the paper picks the page size.
	 */
	@Test
	public void buildsOptionsFromLpoptionsLines() throws Exception {
		Method parse = LinuxPrinters.class.getDeclaredMethod("parseOptionLine", String.class);
		Method build = LinuxPrinters.class.getDeclaredMethod("buildPrintOption", Vector.class, HashMap.class);
		parse.setAccessible(true);
		build.setAccessible(true);
		Vector<Object> options = new Vector<Object>();
		options.add(parse.invoke(null, "PrintoutMode: Draft *Normal.Gray Normal High"));
		options.add(parse.invoke(null, "PageSize/Page Size: *A4 A5 Letter"));
		HashMap<String, Object> config = new HashMap<String, Object>();
		config.put("color", Boolean.TRUE);
		config.put("paper", "ISO A5");
		assertEquals(" -o PrintoutMode=Normal -o PageSize=A5 ", build.invoke(null, options, config));
		config.put("color", Boolean.FALSE);
		config.put("paper", "LETTER");
		assertEquals(" -o PrintoutMode=Normal.Gray -o PageSize=Letter ", build.invoke(null, options, config));
	}
}
