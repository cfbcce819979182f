package com.tf.common.swing;

import java.awt.Component;

/**
 * Moves the focus into the panel of a glass-pane modal that has just been shown.
 */
class ShowModalRunnable implements Runnable {
	private final GlassPaneModalDelegate delegate;

	ShowModalRunnable(GlassPaneModalDelegate delegate) {
		this.delegate = delegate;
	}

	public void run() {
		ModalGlassPane glassPane = GlassPaneModalDelegate.getGlassPane(delegate);
		glassPane.revalidate();
		Component first = glassPane.getFocusTraversalPolicy().getDefaultComponent(glassPane);
		if (first != null) {
			first.requestFocusInWindow();
		}
	}
}
