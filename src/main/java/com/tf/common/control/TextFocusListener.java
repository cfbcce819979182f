package com.tf.common.control;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Commits the edited number when the editor loses the focus, and tells the number listeners.
 */
class TextFocusListener extends FocusAdapter {

	private final TFSpinControl spinControl;

	TextFocusListener(TFSpinControl spinControl) {
		this.spinControl = spinControl;
	}

	public void focusLost(FocusEvent e) {
		spinControl.stopRepeaters();
		if (spinControl.isClampToRange()) {
			spinControl.commitEdit();
		}
		spinControl.fireNumberChanged();
	}
}
