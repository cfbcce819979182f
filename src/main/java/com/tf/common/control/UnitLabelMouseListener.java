package com.tf.common.control;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens or closes the drop-down of items when the unit label is pressed.
 */
class UnitLabelMouseListener extends MouseAdapter {

	private final TFSpinControl spinControl;

	UnitLabelMouseListener(TFSpinControl spinControl) {
		this.spinControl = spinControl;
	}

	public void mousePressed(MouseEvent e) {
		if (spinControl.usingItems && spinControl.isEnabled()) {
			spinControl.togglePopup();
		}
	}
}
