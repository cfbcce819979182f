/*
 * Drives three window delegates against a real, visible JFrame: a modal dialog, a glass-pane modal
 * and a modeless glass-pane panel. Each test sets the content, registers a listener that appends
 * the delegate to the shared closed list, then shows and ends the delegate. Showing is
 * asynchronous, so the tests poll for the content's showing state. The checks cover dialog owner,
 * modality and title, a single key listener on the content, and the frame's glass pane being
 * swapped while a delegate shows and restored afterwards. Each delegate must end up in closed
 * exactly once.
 */
package com.tf.common.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tf.common.kong.Kong;
import com.tf.common.kong.KongWindow;

import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DelegatesTest {

	/** The application's document component. */
	static class TestKong extends JComponent implements Kong {
		public void keyTyped(KeyEvent e) {
		}

		public void keyPressed(KeyEvent e) {
		}

		public void keyReleased(KeyEvent e) {
		}
	}

	/** The application's window, handed to the delegates. */
	static class TestWindow extends JFrame implements KongWindow {
		final TestKong kong = new TestKong();
		final JButton under = new JButton("under");

		public Kong getKong() {
			return kong;
		}

		/**
		 * The frame is its own dialog owner, which the modal test checks against the dialog's
		 * owner.
		 */
		public Window getDialogOwner() {
			return this;
		}
	}

	private TestWindow window;
	/**
	 * Each test expects this to hold the delegate exactly once when it ends.
	 */
	private final List<BaseWindowDelegate> closed = new ArrayList<BaseWindowDelegate>();

	@Before
	public void setUp() throws Exception {
		// FlowLayout.LEFT places the button at the left of the frame, so clicks at its position
		// reach it unless a glass pane takes them.
		SwingUtilities.invokeAndWait(() -> {
			window = new TestWindow();
			window.getContentPane().setLayout(new FlowLayout(FlowLayout.LEFT));
			window.getContentPane().add(window.under);
			window.getContentPane().add(window.kong);
			window.setBounds(0, 0, 500, 400);
			window.setVisible(true);
		});
	}

	@After
	public void tearDown() {
		window.dispose();
	}

	private static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	private static void waitFor(JComponent c, boolean showing) throws Exception {
		// Polls up to 100 times at 50 ms, about five seconds, then asserts, so a delegate that
		// never shows or hides fails the test.
		for (int i = 0; i < 100 && c.isShowing() != showing; i++) {
			Thread.sleep(50);
		}
		assertEquals(showing, c.isShowing());
	}

	private static int keyListenersOf(JComponent c, Kong kong) {
		// Counts entries equal to the document component; a count of 1 shows that a second show
		// did not add it again.
		return Collections.frequency(Arrays.asList(c.getKeyListeners()), kong);
	}

	private static void closeWindowOf(JComponent c) throws Exception {
		Window w = SwingUtilities.getWindowAncestor(c);
		// A WINDOW_CLOSING event stands for the title-bar close, so it reaches the delegate's own
		// close handling rather than setVisible.
		onEdt(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
	}

	/** Clicks the window where the button lies, as the mouse would. */
	private void clickUnder() throws Exception {
		onEdt(() -> {
			// Point (5, 5) inside the button is converted to frame coordinates and dispatched on
			// the frame. This lets whatever lies on top there, glass pane or button, take the
			// press and release. The press carries BUTTON1_DOWN_MASK and the release carries none,
			// as a real click would.
			Point p = SwingUtilities.convertPoint(window.under, 5, 5, window);
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
				window.dispatchEvent(new MouseEvent(window, id, System.currentTimeMillis(),
						id == MouseEvent.MOUSE_PRESSED ? MouseEvent.BUTTON1_DOWN_MASK : 0, p.x, p.y, 1, false,
						MouseEvent.BUTTON1));
			}
		});
	}

	@Test
	public void modalDialogShowsContentAndTellsListenersOnClose() throws Exception {
		ModalDialogDelegate delegate = new ModalDialogDelegate(window);
		JPanel content = new JPanel();
		content.add(new JLabel("content"));
		delegate.setContentPane(content);
		delegate.setTitle("Modal");
		delegate.addListener(closed::add);

		// The first round ends with setVisible(false) and the second closes the window. After
		// both, closed holds the delegate once, so only one of these two ways of ending reaches
		// the listener.
		for (int i = 0; i < 2; i++) {
			// invokeLater is used because showing a modal dialog blocks its caller until the
			// dialog closes; invokeAndWait would stall the test thread.
			SwingUtilities.invokeLater(() -> delegate.setVisible(true));
			waitFor(content, true);
			JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(content);
			assertTrue(dialog.isModal());
			assertSame(window, dialog.getOwner());
			assertEquals("Modal", dialog.getTitle());
			// This also holds on the second round, so reshowing does not register the key listener
			// twice.
			assertEquals(1, keyListenersOf(content, window.kong));
			if (i == 0) {
				onEdt(() -> delegate.setVisible(false));
			} else {
				closeWindowOf(content);
			}
			waitFor(content, false);
		}
		assertEquals(Arrays.asList(delegate), closed);
	}

	@Test
	public void glassPaneModalBlocksTheOwnerUntilCancel() throws Exception {
		GlassPaneModalDelegate delegate = new GlassPaneModalDelegate(window);
		JLabel content = new JLabel("working");
		JPanel pane = new JPanel();
		pane.add(content);
		// The frame's own glass pane is kept to check that it is put back after the delegate ends.
		java.awt.Component ownGlassPane = window.getGlassPane();
		AtomicInteger pressed = new AtomicInteger();
		window.under.addActionListener(e -> pressed.incrementAndGet());
		delegate.addListener(closed::add);

		// Unlike the modal dialog, showing here returns at once, so it can run inside
		// invokeAndWait.
		onEdt(() -> {
			delegate.setContentPane(pane);
			delegate.setTitle("Busy");
			delegate.setVisible(true);
		});
		waitFor(content, true);
		assertTrue(window.getGlassPane() instanceof ModalGlassPane);
		clickUnder();
		// While blocking, the ModalGlassPane takes the click and the button's action does not run.
		assertEquals(0, pressed.get());
		// With blocking off, the same click reaches the button while the panel is still shown.
		delegate.setBlocking(false);
		clickUnder();
		assertEquals(1, pressed.get());

		// Cancelling hides the content, restores the frame's glass pane and tells the listener,
		// all before doClick returns.
		onEdt(() -> GlassPaneModalDelegate.getPanel(delegate).getCancelButton().doClick());
		assertFalse(content.isShowing());
		assertSame(ownGlassPane, window.getGlassPane());
		assertEquals(Arrays.asList(delegate), closed);
	}

	@Test
	public void modelessDialogGivesTheOwnerBackItsGlassPane() throws Exception {
		ModelessGlassPaneDelegate delegate = new ModelessGlassPaneDelegate(window);
		JPanel content = new JPanel();
		content.add(new JLabel("tools"));
		delegate.setContentPane(content);
		delegate.addListener(closed::add);
		java.awt.Component ownGlassPane = window.getGlassPane();

		// A hide before any show, and a second show, change nothing.
		onEdt(() -> delegate.setVisible(false));
		onEdt(() -> delegate.setVisible(true));
		onEdt(() -> delegate.setVisible(true));
		waitFor(content, true);
		// While the modeless panel shows, the frame is made unfocusable, and the checks after
		// closing expect this undone.
		assertFalse(window.getFocusableWindowState());
		assertTrue(window.getGlassPane() instanceof ModalGlassPane);
		assertEquals(1, keyListenersOf(content, window.kong));

		// A glass-pane modal over it comes and goes.
		GlassPaneModalDelegate modal = new GlassPaneModalDelegate(window);
		// The modal is shown and hidden inside one task. The later checks show that this does not
		// stop the modeless delegate from restoring the original glass pane and focusable state.
		// The modal has no listener, so closed still holds only the modeless delegate.
		onEdt(() -> {
			modal.setContentPane(new JPanel());
			modal.setVisible(true);
			modal.setVisible(false);
		});

		closeWindowOf(content);
		waitFor(content, false);
		assertSame(ownGlassPane, window.getGlassPane());
		assertTrue(window.getFocusableWindowState());
		assertEquals(Arrays.asList(delegate), closed);
	}
}
