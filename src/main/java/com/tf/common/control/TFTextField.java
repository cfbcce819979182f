package com.tf.common.control;

import javax.swing.JTextField;

/**
 * The text field of the layout dialogs.
 */
public class TFTextField extends JTextField {

	private static final long serialVersionUID = 1L;

	public TFTextField() {
		super();
	}
}
