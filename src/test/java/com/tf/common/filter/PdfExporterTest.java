package com.tf.common.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.awt.Font;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PdfExporterTest {

	/** A page that writes its text in DejaVu Sans. */
	static Printable page(String text) {
		return (g, pf, index) -> {
			g.setFont(new Font("DejaVu Sans", Font.PLAIN, 18));
			g.drawString(text, 72, 100);
			return Printable.PAGE_EXISTS;
		};
	}

	/** A Letter page, then an A5 one. */
	static Book twoPages(String first, String second) {
		Book book = new Book();
		book.append(page(first), new PageFormat());
		PageFormat a5 = new PageFormat();
		Paper paper = new Paper();
		paper.setSize(420, 595);
		a5.setPaper(paper);
		book.append(page(second), a5);
		return book;
	}

	/**
	 * A two-page Pageable is exported to a PDF file with its fonts embedded; the file has two
	 * pages of their own sizes and the text drawn on them.
	 */
	@Test
	public void exportsTwoPagesToPdf() throws Exception {
		File file = File.createTempFile("export", ".pdf");
		file.deleteOnExit();
		List<Integer> pages = new ArrayList<Integer>();
		PdfExporter exporter = new PdfExporter(file.getPath(), twoPages("First page", "Second page"));
		assertTrue(exporter.exportPdf(null, pages::add, null));
		assertEquals("[0, 1]", pages.toString());

		PdfReader reader = new PdfReader(file.getPath());
		assertEquals(2, reader.getNumberOfPages());
		assertEquals(612, reader.getPageSize(1).getWidth(), 1);
		assertEquals(420, reader.getPageSize(2).getWidth(), 1);
		assertEquals(595, reader.getPageSize(2).getHeight(), 1);
		PdfTextExtractor text = new PdfTextExtractor(reader);
		assertTrue(text.getTextFromPage(1), text.getTextFromPage(1).contains("First page"));
		assertTrue(text.getTextFromPage(2).contains("Second page"));
		// The font is embedded.
		assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").contains("/FontFile2"));
	}
}
