package com.tf.common.swing;

import java.awt.Component;

/**
 * Gives the focus back to the component that had it before a glass-pane modal was shown.
 */
class HideModalRunnable implements Runnable {
	private final GlassPaneModalDelegate delegate;

	HideModalRunnable(GlassPaneModalDelegate delegate) {
		this.delegate = delegate;
	}

	public void run() {
		Component previous = GlassPaneModalDelegate.getPreviousFocusOwner(delegate);
		if (previous != null) {
			previous.requestFocusInWindow();
		}
	}
}
