package com.tf.common.layout;

import java.awt.Dimension;

/**
 * An invisible filler that takes no room of its own and grows to any size.
 */
public class Glue extends SizedComponent {

	private static final long serialVersionUID = 1L;

	public Glue() {
		super(new Dimension(0, 0), new Dimension(0, 0), new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
	}
}
