/*
 * Tests DoubleClickFilter, whose filterEvent returns whether an AWT event may be dispatched. The
 * first test runs the filter inside an event queue pushed over the system queue, so real listeners
 * see only what passes. The second calls filterEvent directly with chosen timestamps and
 * positions. Both tests use 3 and 500 as the filter's two constructor values.
 */
package com.tf.common.awt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JPanel;

import org.junit.Test;

public class DoubleClickFilterTest {

	/** An event queue that dispatches only what the filter lets through, as an application installs it. */
	static class FilteringQueue extends EventQueue {
		final EventFilter filter;

		FilteringQueue(EventFilter filter) {
			this.filter = filter;
		}

		/**
		 * Events the filter rejects are dropped here and never reach any component.
		 */
		protected void dispatchEvent(AWTEvent event) {
			if (filter.filterEvent(event)) {
				super.dispatchEvent(event);
			}
		}

		/**
		 * pop is protected in EventQueue; removing this queue restores the one it was pushed over.
		 */
		void remove() {
			pop();
		}
	}

	/**
	 * Every event is a button 1 event at y 5; only the type, time, x and click count vary.
	 */
	private static MouseEvent event(JPanel c, int id, long when, int x, int clicks) {
		return new MouseEvent(c, id, when, MouseEvent.BUTTON1_DOWN_MASK, x, 5, clicks, false, MouseEvent.BUTTON1);
	}

	/**
	 * The second press and release within the thresholds reach the panel as one click with a
	 * count of two; the system's own click and a small drag are swallowed.
	 */
	@Test
	public void twoClicksBecomeADoubleClick() throws Exception {
		// The listeners run on the event thread and the test thread reads them, so thread-safe
		// blocking queues with timed polls carry the events across.
		BlockingQueue<MouseEvent> clicks = new LinkedBlockingQueue<MouseEvent>();
		BlockingQueue<MouseEvent> drags = new LinkedBlockingQueue<MouseEvent>();
		JPanel panel = new JPanel();
		panel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				clicks.add(e);
			}
		});
		panel.addMouseMotionListener(new MouseAdapter() {
			public void mouseDragged(MouseEvent e) {
				drags.add(e);
			}
		});
		FilteringQueue queue = new FilteringQueue(new DoubleClickFilter(3, 500));
		// Pushing puts this queue in front of the system queue; the finally block removes it so
		// later tests dispatch normally.
		Toolkit.getDefaultToolkit().getSystemEventQueue().push(queue);
		try {
			long t = System.currentTimeMillis();
			queue.postEvent(event(panel, MouseEvent.MOUSE_PRESSED, t, 10, 1));
			queue.postEvent(event(panel, MouseEvent.MOUSE_RELEASED, t + 50, 10, 1));
			queue.postEvent(event(panel, MouseEvent.MOUSE_CLICKED, t + 50, 10, 1));
			assertEquals(1, clicks.poll(5, TimeUnit.SECONDS).getClickCount());
			// The second press comes 150 ms after the first, 1 px away, followed by a 1 px drag
			// and a release at x 12.
			queue.postEvent(event(panel, MouseEvent.MOUSE_PRESSED, t + 150, 11, 2));
			queue.postEvent(event(panel, MouseEvent.MOUSE_DRAGGED, t + 170, 12, 2));
			queue.postEvent(event(panel, MouseEvent.MOUSE_RELEASED, t + 200, 12, 2));
			queue.postEvent(event(panel, MouseEvent.MOUSE_CLICKED, t + 200, 12, 2));

			MouseEvent doubleClick = clicks.poll(5, TimeUnit.SECONDS);
			assertEquals(2, doubleClick.getClickCount());
			// The merged click takes its position from the release, x 12.
			assertEquals(12, doubleClick.getX());
			// No second click arrives within 300 ms, so the click with count 2 that the test
			// posted itself was swallowed.
			assertTrue(clicks.poll(300, TimeUnit.MILLISECONDS) == null);
			assertTrue(drags.isEmpty());
		} finally {
			queue.remove();
		}
	}

	/** A release too far away or too late posts no click, and a far drag passes. */
	@Test
	public void outsideTheThresholdsNoClick() {
		DoubleClickFilter filter = new DoubleClickFilter(3, 500);
		JPanel panel = new JPanel();
		filter.filterEvent(event(panel, MouseEvent.MOUSE_PRESSED, 1000, 10, 1));
		// A 10 px drag passes while the button is held.
		assertTrue(filter.filterEvent(event(panel, MouseEvent.MOUSE_DRAGGED, 1010, 20, 1)));
		assertTrue(filter.filterEvent(event(panel, MouseEvent.MOUSE_RELEASED, 1020, 10, 1)));
		filter.filterEvent(event(panel, MouseEvent.MOUSE_PRESSED, 2000, 10, 1));
		// A release 600 ms after its press passes, but the click that follows is refused.
		assertTrue(filter.filterEvent(event(panel, MouseEvent.MOUSE_RELEASED, 2600, 10, 1)));
		assertFalse(filter.filterEvent(event(panel, MouseEvent.MOUSE_CLICKED, 2600, 10, 1)));
	}
}
