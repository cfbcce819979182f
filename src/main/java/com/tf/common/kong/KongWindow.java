package com.tf.common.kong;

import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JRootPane;

/**
 * The application's window that holds a {@link Kong}, as the library is handed it.
 */
public interface KongWindow {

	Kong getKong();

	JRootPane getRootPane();

	/**
	 * The window that owns the dialogs opened over this one.
	 */
	Window getDialogOwner();

	Rectangle getBounds();

	void setBounds(int x, int y, int width, int height);

	int getExtendedState();

	void setExtendedState(int state);
}
