package com.tf.common.control;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A transparent panel inside the spin control, so the control's own background shows through.
 */
class SpinContainer extends JPanel {

	private static final long serialVersionUID = 1L;

	SpinContainer(TFSpinControl spinControl, LayoutManager layout) {
		super(layout);
		setOpaque(false);
	}
}
