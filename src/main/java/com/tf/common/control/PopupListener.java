package com.tf.common.control;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Hands the focus back to the spin control's editor when its drop-down closes.
 */
class PopupListener implements PopupMenuListener {

	private final TFSpinControl spinControl;

	PopupListener(TFSpinControl spinControl) {
		this.spinControl = spinControl;
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		spinControl.requestFocus();
	}

	public void popupMenuCanceled(PopupMenuEvent e) {
	}
}
