package com.tf.common.abs;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;

/**
 * Closes a window on Escape, as its close button does: the window is sent a closing event, so
 * its close operation and window listeners decide.
 */
public class EscapeAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final Window window;

	public EscapeAction(Window window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
	}
}
