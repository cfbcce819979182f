/*
 * Runs a component's invalidate, validate and repaint as one Runnable, which CommonUtil runs
 * directly on the event thread or queues onto it.
 */
package com.tf.common.util;

import javax.swing.JComponent;

public class RevalidateTask implements Runnable{

	JComponent component;
	
	public RevalidateTask(JComponent component) {
		this.component= component;
	}

    /**
     * Invalidates, validates and repaints the component.
     */
    public void run() {
		// Invalidating first makes validate redo the layout instead of skipping a component that
		// is already valid.
		component.invalidate();
		component.validate();
		component.repaint();
    }
}
