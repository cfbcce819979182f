package com.tf.common.control;

import javax.swing.JTextField;

/**
 * The spin control's editor. Pasting goes through the spin control, which checks the text.
 */
class SpinTextField extends JTextField {

	private static final long serialVersionUID = 1L;

	private final TFSpinControl spinControl;

	SpinTextField(TFSpinControl spinControl, String text) {
		super(text);
		this.spinControl = spinControl;
	}

	public void paste() {
		spinControl.pasteFromClipboard();
	}
}
