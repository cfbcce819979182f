package com.tf.common.control;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A label whose text runs over several lines: it breaks at line feeds and wraps at words to the
 * width it is given.
 */
public class TFMultiLineLabel extends JTextArea {

	private static final long serialVersionUID = 1L;

	public TFMultiLineLabel(String text) {
		super(text);
		setEditable(false);
		setFocusable(false);
		setOpaque(false);
		setLineWrap(true);
		setWrapStyleWord(true);
		setBorder(null);
		setFont(UIManager.getFont("Label.font"));
		setForeground(UIManager.getColor("Label.foreground"));
	}
}
