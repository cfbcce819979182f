package com.tf.common.control;

/**
 * A component laid out along an orientation, <code>SwingConstants.HORIZONTAL</code> or
 * <code>SwingConstants.VERTICAL</code>.
 */
public interface Orientable {

	int getOrientation();
}
