package com.tf.common.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Cancel button of a glass-pane modal: hides the modal and tells the delegate's listeners.
 */
class CancelActionListener implements ActionListener {
	private final GlassPaneModalDelegate delegate;

	CancelActionListener(GlassPaneModalDelegate delegate) {
		this.delegate = delegate;
	}

	public void actionPerformed(ActionEvent e) {
		delegate.setVisible(false);
		delegate.fireDialogClosed();
	}
}
