package com.tf.common.awt;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

/**
 * Filters mouse events so that a press followed by a release within the time and distance thresholds posts a single click event. Drags within the thresholds
 * are swallowed, and only click events posted by this filter are let through.
 */
public class DoubleClickFilter implements EventFilter {
    /**
     * Stored as double to compare directly with Point.distance.
     */
    private final double distanceThreshold;
    private final long timeThreshold;
    private MouseEvent pressEvent;
    private MouseEvent clickEvent;

    /**
     * Constructs a DoubleClickFilter with following parameters.
     * 
     * @param distanceThreshold
     *            the allowed distance of the mouse movement after pressing.
     * @param timeThreshold
     *            the maximum time margin after pressing.
     */
    public DoubleClickFilter(int distanceThreshold, long timeThreshold) {
        if (distanceThreshold < 0 || timeThreshold < 0) {
            throw new IllegalArgumentException("Threshold should be 0 or a positive value.");
        }
        this.distanceThreshold = distanceThreshold;
        this.timeThreshold = timeThreshold;
    }

    /** {@inheritDoc} */
    public boolean filterEvent(AWTEvent event) {
        // true lets the event through. Events that are not mouse events always pass.
        boolean result = true;

        if (event instanceof MouseEvent) {
            MouseEvent mouseEvent = (MouseEvent) event;

            switch (mouseEvent.getID()) {
            case MouseEvent.MOUSE_PRESSED:
                // Each press replaces any earlier one and starts a new candidate click.
                pressEvent = mouseEvent;
                break;

            case MouseEvent.MOUSE_DRAGGED:
                if (pressEvent != null) {
                    // Drags inside the thresholds are swallowed. The first drag outside them drops
                    // the candidate, and later drags then pass.
                    if (isWithinThreshold(mouseEvent)) {
                        result = false;
                    } else {
                        pressEvent = null;
                    }
                }
                break;

            case MouseEvent.MOUSE_RELEASED:
                if (pressEvent != null) {
                    // The release itself always passes. Inside the thresholds a click is also
                    // posted, and the press is cleared in both cases.
                    if (isWithinThreshold(mouseEvent)) {
                        postClickEvent(mouseEvent);
                    }
                    pressEvent = null;
                }
                break;

            case MouseEvent.MOUSE_CLICKED:
                // Only the event object posted by postClickEvent passes, and only once. Clicks
                // from any other source are dropped.
                result = event.equals(clickEvent);
                if (result) {
                    clickEvent = null;
                }
                break;

            default:
                break;
            }
        }

        return result;
    }

    // tests if the event is within the time and the mouse location.
    private boolean isWithinThreshold(MouseEvent event) {
        MouseEvent press = pressEvent;
        MouseEvent current = event;

        // only if the time margin since the press is not longer than allowed
        if ((current.getWhen() - press.getWhen()) > timeThreshold) {
            return false;
        }

        // allow only the marginal distance of the mouse movement
        if (current.getPoint().distance(press.getPoint()) > distanceThreshold) {
            return false;
        }
        return true;
    }

    // posts a mouse clicked event built from the given event.
    private void postClickEvent(MouseEvent event) {
        // Old-style and extended modifier masks are combined. The click count comes from the
        // release, and the popup trigger is always false.
        clickEvent = new MouseEvent(event.getComponent(), MouseEvent.MOUSE_CLICKED, event.getWhen(), event.getModifiers() | event.getModifiersEx(), event.getX(),
                event.getY(), event.getClickCount(), false, event.getButton());
        // The click is queued, so it reaches filterEvent later as a MOUSE_CLICKED event.
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(clickEvent);
    }
}
