/*
 * Carries one PropertyChangeEvent to its owner's firePropertyChange when run, so firing can be
 * deferred to whichever thread runs it.
 */
package com.tf.common.swing;

import java.beans.PropertyChangeEvent;

class PropertyChangeRunnable implements Runnable {
	final PropertyChangeEvent event;
	final PropertyChangeDispatcher owner;
	
	PropertyChangeRunnable (PropertyChangeDispatcher owner, PropertyChangeEvent event) {
		this.owner = owner; this.event = event;
	}
	
	public void run() {
		owner.firePropertyChange(event);
	}
}
