package com.tf.common.control;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A panel headed by its name: the name is shown as a title on a line above the content.
 */
public class TFTitledPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public TFTitledPanel() {
		super();
	}

	@Override
	public void setName(String name) {
		super.setName(name);
		setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createMatteBorder(1, 0, 0, 0, UIManager.getColor("Separator.foreground")), name));
	}
}
