/*
 * Installs TFWindowsFileChooserUI through UIManager for one chooser, restoring the previous entry
 * afterwards, and sorts its details table by clicking the headers. Three files are written whose
 * size order differs from their name order. The table is found in the chooser's component tree,
 * header clicks are sent as synthetic mouse events, and awaitOrder polls the row order on the
 * event thread until it matches. The sorted column's header gains the marker " (v)".
 */
package com.tf.common.control.laf.windows;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TFWindowsFileChooserUITest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Set on the event thread and read later by click and awaitOrder.
	 */
	private JTable table;

	/** A header click sorts the details by that column, and a second click turns the order. */
	@Test
	public void headerClickSortsTheDetails() throws Exception {
		File dir = folder.getRoot();
		// Sizes 30, 10 and 20: sorting by size gives a, c, b one way and b, c, a the other.
		write(new File(dir, "a.txt"), 30);
		write(new File(dir, "b.txt"), 10);
		write(new File(dir, "c.txt"), 20);
		Object old = UIManager.get("FileChooserUI");
		UIManager.put("FileChooserUI", TFWindowsFileChooserUI.class.getName());
		try {
			SwingUtilities.invokeAndWait(() -> {
				JFileChooser chooser = new JFileChooser(dir);
				TFWindowsFileChooserUI ui = (TFWindowsFileChooserUI) chooser.getUI();
				// The first JTable found depth-first in the chooser is taken as the details table.
				table = find(chooser);
				// A null file name leaves the field as it was.
				ui.setFileName("kept");
				ui.setFileName(null);
				assertEquals("kept", ui.getFileName());
			});
			awaitOrder("a.txt b.txt c.txt");
			click(1);
			// The first Size click orders largest first: a (30), c (20), b (10).
			awaitOrder("a.txt c.txt b.txt");
			assertEquals("Size (v)", table.getColumnModel().getColumn(1).getHeaderValue());
			assertEquals("Name", table.getColumnModel().getColumn(0).getHeaderValue());
			click(1);
			awaitOrder("b.txt c.txt a.txt");
			click(3);
			assertEquals("Modified (v)", table.getColumnModel().getColumn(3).getHeaderValue());
			// The marker moves to the newly sorted column and leaves Size.
			assertEquals("Size", table.getColumnModel().getColumn(1).getHeaderValue());
		} finally {
			// Restores the previous UI class even when an assertion fails.
			UIManager.put("FileChooserUI", old);
		}
	}

	private static void write(File file, int size) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[size]);
		}
	}

	private static JTable find(Container container) {
		for (Component c : container.getComponents()) {
			JTable found = c instanceof JTable ? (JTable) c
					: c instanceof Container ? find((Container) c) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private void click(int column) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JTableHeader header = table.getTableHeader();
			Rectangle r = header.getHeaderRect(column);
			// A single button-1 click two pixels inside the header cell, sent straight to the
			// header.
			header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED,
					System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
		});
	}

	private void awaitOrder(String expected) throws Exception {
		// A one-element array lets the event-thread lambda hand the order back.
		String[] order = new String[1];
		// Up to 100 tries 50 ms apart (about 5 seconds); the final assertion reports the last
		// order seen.
		for (int tries = 0; tries < 100; tries++) {
			SwingUtilities.invokeAndWait(() -> {
				StringBuilder names = new StringBuilder();
				for (int row = 0; row < table.getRowCount(); row++) {
					names.append(row > 0 ? " " : "").append(table.getValueAt(row, 0));
				}
				order[0] = names.toString();
			});
			if (order[0].equals(expected)) {
				return;
			}
			Thread.sleep(50);
		}
		assertEquals(expected, order[0]);
	}
}
