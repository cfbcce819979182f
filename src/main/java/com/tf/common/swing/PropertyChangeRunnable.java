package com.tf.common.swing;

import java.beans.PropertyChangeEvent;

class PropertyChangeRunnable implements Runnable {
	final PropertyChangeEvent event;
	final PropertyChangeDispatcher owner;
	
	PropertyChangeRunnable (PropertyChangeDispatcher owner0, PropertyChangeEvent event0) {
		owner = owner0; event = event0;
	}
	
	/**
	 * This is meant to be queued, for example on the event thread. The event is passed on
	 * unchanged.
	 */
	public void run() {
		owner.firePropertyChange(event);
	}
}
