package com.tf.common.swing;

import java.awt.Container;

/**
 * Lays the glass pane out again once a new content pane is in its panel.
 */
class SetContentPaneRunnable implements Runnable {
	private final GlassPaneModalDelegate delegate;
	private final Container content;

	SetContentPaneRunnable(GlassPaneModalDelegate delegate, Container content) {
		this.delegate = delegate;
		this.content = content;
	}

	public void run() {
		ModalGlassPane glassPane = GlassPaneModalDelegate.getGlassPane(delegate);
		glassPane.revalidate();
		glassPane.repaint();
	}
}
