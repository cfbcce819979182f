package com.tf.common.control;

import javax.swing.JCheckBox;

/**
 * The check box of the layout dialogs.
 */
public class TFCheckBox extends JCheckBox {

	private static final long serialVersionUID = 1L;

	public TFCheckBox(String text) {
		super(text);
	}
}
