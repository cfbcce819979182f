package com.tf.common.swing;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * When the user closes the dialog of a modeless delegate, gives the owner back its glass pane and
 * focus, and tells the delegate's listeners.
 */
class ModelessWindowListener extends WindowAdapter {
	private final ModelessGlassPaneDelegate delegate;

	ModelessWindowListener(ModelessGlassPaneDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		delegate.setVisible(false);
		delegate.fireDialogClosed();
	}
}
