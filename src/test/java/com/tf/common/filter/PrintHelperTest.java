package com.tf.common.filter;

import static com.tf.common.filter.PdfExporterTest.twoPages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lowagie.text.pdf.PdfReader;

import java.awt.print.Pageable;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;

import org.junit.Test;

/**
 * Prints to the CUPS queue "PDF" of cups-pdf, which writes each job as a PDF file under ~/PDF
 * (see the README).
 */
public class PrintHelperTest {

	static final File PDF_DIR = new File(System.getenv("HOME"), "PDF");

	static Set<String> pdfFiles() {
		String[] names = PDF_DIR.list();
		return names == null ? new HashSet<String>() : new HashSet<String>(Arrays.asList(names));
	}

	/** Waits for cups-pdf to write a PDF that was not there before, and reads it. */
	static PdfReader awaitPdf(Set<String> before) throws Exception {
		for (int i = 0; i < 300; i++) {
			for (String name : pdfFiles()) {
				File file = new File(PDF_DIR, name);
				if (name.endsWith(".pdf") && before.add(name)) {
					long length;
					do {
						length = file.length();
						Thread.sleep(300);
					} while (length == 0 || length != file.length());
					return new PdfReader(file.getPath());
				}
			}
			Thread.sleep(100);
		}
		fail("no PDF arrived in " + PDF_DIR);
		return null;
	}

	private static boolean printByRoute(int mode, boolean printableMode) throws Exception {
		Field field = PrintHelper.class.getDeclaredField("printMode");
		field.setAccessible(true);
		field.setInt(null, mode);
		PrintService service = null;
		for (PrintService s : PrintServiceLookup.lookupPrintServices(null, null)) {
			if (s.getName().equals("PDF")) {
				service = s;
			}
		}
		assertNotNull("no CUPS queue PDF", service);
		Pageable book = twoPages("First page", "Second page");
		return PrintHelper.print2(book, new HashPrintRequestAttributeSet(), DocFlavor.SERVICE_FORMATTED.PAGEABLE,
				service, null, printableMode);
	}

	/**
	 * Each route that tfo.print.alpha picks (here set on the class, which reads the property
	 * once) prints the two pages to the PDF queue; a printer is known to exist.
	 */
	@Test
	public void printsByEveryRoute() throws Exception {
		assertTrue(PrintHelper.isPrinterAvailable());
		int[][] routes = { { PrintHelper.MODE_AUTO, 0 }, { PrintHelper.MODE_AUTO, 1 }, { PrintHelper.MODE_JAVA, 1 },
				{ PrintHelper.MODE_POSTSCRIPT, 1 }, { PrintHelper.MODE_DIRECT, 1 }, { PrintHelper.MODE_WRAPPED, 1 } };
		for (int[] route : routes) {
			Set<String> before = pdfFiles();
			assertTrue("route " + route[0], printByRoute(route[0], route[1] == 1));
			assertEquals("route " + route[0], 2, awaitPdf(before).getNumberOfPages());
		}
	}

	/** The PostScript file is written to the path asked for. */
	@Test
	public void writesPostScriptFile() throws Exception {
		File file = File.createTempFile("print", ".ps");
		file.deleteOnExit();
		HashMap<String, Object> options = new HashMap<String, Object>();
		options.put("color", Boolean.FALSE);
		options.put("paper", "ISO A5");
		options.put("tofile", Boolean.TRUE);
		options.put("path", file.getPath());
		assertEquals(file, PrintHelper.exportPostScriptFile(twoPages("One", "Two"), DocFlavor.SERVICE_FORMATTED.PAGEABLE, options));
		String ps = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(ps.startsWith("%!PS"));
		assertTrue(ps.contains("%%Page: 2 2"));
	}
}
