/*
 * Checks that PrintToFileDialog shows a file chooser titled for printing to a file, with a
 * PostScript filter, and returns the chosen path. chooseOutputFile blocks while the chooser is
 * open, so it starts on the event thread through invokeLater. The test thread searches the open
 * windows for the chooser, approves a file on the event thread, and reads the result from a
 * one-slot queue.
 */
package com.tf.common.abs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class PrintToFileDialogTest {

	/**
	 * Depth-first search of the component tree that returns the first JFileChooser found, or null.
	 */
	private static JFileChooser findChooser(Component c) {
		if (c instanceof JFileChooser) {
			return (JFileChooser) c;
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				JFileChooser found = findChooser(child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The dialog asks for the output file, offering PostScript files first, and returns its path. */
	@Test
	public void asksForTheOutputFile() throws Exception {
		File dir = Files.createTempDirectory("print").toFile();
		BlockingQueue<Object> result = new ArrayBlockingQueue<Object>(1);
		Frame frame = new Frame();
		SwingUtilities.invokeLater(() -> {
			String path = new PrintToFileDialog(frame, true).chooseOutputFile();
			// A null path is put in as "none" because ArrayBlockingQueue rejects null elements.
			result.add(path == null ? "none" : path);
		});
		JFileChooser chooser = null;
		// Polls every 100 ms, for about ten seconds at most, until a showing window holds a
		// chooser.
		for (int i = 0; i < 100 && chooser == null; i++) {
			Thread.sleep(100);
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && chooser == null) {
					chooser = findChooser(window);
				}
			}
		}
		assertNotNull(chooser);
		JFileChooser shown = chooser;
		SwingUtilities.invokeAndWait(() -> {
			assertEquals("Print to File", shown.getDialogTitle());
			assertEquals("Printer Files (*.ps)", shown.getFileFilter().getDescription());
			shown.setSelectedFile(new File(dir, "out.ps"));
			shown.approveSelection();
		});
		// poll returns null if nothing arrives within ten seconds, which fails the comparison.
		assertEquals(new File(dir, "out.ps").getPath(), result.poll(10, TimeUnit.SECONDS));
		frame.dispose();
	}
}
