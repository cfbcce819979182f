/*
 * Runs on the event thread and checks that a dialog's input context is the one InputContextSupport
 * returns for the dialog's child button, that the owner frame has a different one, and that
 * repeated lookups for the frame return the same object. Both windows are disposed in finally on
 * the same thread.
 */
package com.tf.common.awt;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.tf.common.abs.AbstractDialog;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class InputContextSupportTest {

	/** A dialog and its owner frame each have their own input context, shared by their components. */
	@Test
	public void oneInputContextPerWindow() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Frame frame = new Frame();
			AbstractDialog dialog = new AbstractDialog(frame);
			JButton button = new JButton();
			dialog.getContentPane().add(button);
			try {
				assertNotNull(dialog.getInputContext());
				assertSame(dialog.getInputContext(), InputContextSupport.getInputContext(button));
				assertNotSame(dialog.getInputContext(), InputContextSupport.getInputContext(frame));
				assertSame(InputContextSupport.getInputContext(frame), InputContextSupport.getInputContext(frame));
			} finally {
				dialog.dispose();
				frame.dispose();
			}
		});
	}
}
