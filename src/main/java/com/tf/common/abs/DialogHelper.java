package com.tf.common.abs;

import java.awt.Window;

/**
 * Gives the focus back to the owner of a dialog when the dialog is hidden.
 */
public class DialogHelper {

	private Window window;

	public void install(Window window) {
		this.window = window;
	}

	public void dialogHidden() {
		Window owner = window != null ? window.getOwner() : null;
		if (owner != null && owner.isShowing()) {
			owner.toFront();
		}
	}
}
