/*
 * Checks that MessageDialog.showError shows an error-type option pane with the given message and
 * returns only once the pane is closed. The call blocks, so it runs through invokeLater while the
 * test thread polls for a showing JDialog. Setting the pane's value on the event thread closes it,
 * and the latch shows that showError returned.
 */
package com.tf.common.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MessageDialogTest {

	@Test
	public void errorIsShownUntilClosed() throws Exception {
		JFrame owner = new JFrame();
		CountDownLatch closed = new CountDownLatch(1);
		SwingUtilities.invokeLater(() -> {
			MessageDialog.showError(owner, "Bad name");
			closed.countDown();
		});

		JOptionPane pane = null;
		for (int i = 0; i < 100 && pane == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					// Takes the first component of a showing dialog's content pane as the option
					// pane; if no such dialog appears within about five seconds, pane stays null
					// and the next line fails.
					pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
				}
			}
		}
		assertEquals("Bad name", pane.getMessage());
		assertEquals(JOptionPane.ERROR_MESSAGE, pane.getMessageType());
		JOptionPane shown = pane;
		SwingUtilities.invokeAndWait(() -> shown.setValue(JOptionPane.OK_OPTION));
		assertTrue(closed.await(5, TimeUnit.SECONDS));
		owner.dispose();
	}
}
