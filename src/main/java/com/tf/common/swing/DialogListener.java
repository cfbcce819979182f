package com.tf.common.swing;

import java.util.EventListener;

/**
 * Told when the user closes a window delegate's dialog or panel.
 */
public interface DialogListener extends EventListener {

	void dialogClosed(BaseWindowDelegate delegate);
}
