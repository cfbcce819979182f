package com.tf.common.layout;

import java.awt.Dimension;

/**
 * An invisible filler of a fixed size: the preferred size given to it is also its minimum and
 * maximum size.
 */
public class Strut extends SizedComponent {

	private static final long serialVersionUID = 1L;

	public Strut() {
	}

	@Override
	public void setPreferredSize(Dimension pref) {
		super.setPreferredSize(pref);
		setMinimumSize(pref);
		setMaximumSize(pref);
	}
}
