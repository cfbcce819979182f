package com.tf.common.swing;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Tells the listeners of a modal dialog delegate when the user closes its dialog.
 */
class ModalWindowListener extends WindowAdapter {
	private final ModalDialogDelegate delegate;

	ModalWindowListener(ModalDialogDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		delegate.fireDialogClosed();
	}
}
