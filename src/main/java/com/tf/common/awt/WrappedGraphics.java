package com.tf.common.awt;

import java.awt.Graphics;

/**
 * A Graphics that wraps another one.
 */
public interface WrappedGraphics {

    /**
     * @return the wrapped Graphics
     */
    Graphics getDelegate();
}
