package com.tf.common.awt;

import java.awt.Graphics;
import java.awt.RenderingHints;

/**
 * The graphics wrapper which lays text out with fractional metrics, for the platforms whose
 * integer glyph advances drift from the printed text.
 */
public class FractionalGraphics extends DelegatingGraphics {

    public FractionalGraphics(Graphics delegate) {
        super(delegate);
        this.delegate.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    }

    /** {@inheritDoc} */
    public Graphics create() {
        return new FractionalGraphics(delegate.create());
    }

    /** {@inheritDoc} */
    public Graphics create(int x, int y, int w, int h) {
        return new FractionalGraphics(delegate.create(x, y, w, h));
    }
}
