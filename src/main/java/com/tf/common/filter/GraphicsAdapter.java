package com.tf.common.filter;

import com.tf.common.awt.DelegatingGraphics;

import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * The printer's Graphics as the pages see it: every call goes on to the printer's Graphics,
 * which stays reachable through getDelegate, so GraphicsUtil.isPrinting still tells it apart.
 */
public class GraphicsAdapter extends DelegatingGraphics {

    private GraphicsAdapter(Graphics delegate) {
        super(delegate);
    }

    public static Graphics2D wrap(Graphics2D graphics) {
        return new GraphicsAdapter(graphics);
    }

    /** {@inheritDoc} */
    public Graphics create() {
        return new GraphicsAdapter(delegate.create());
    }

    /** {@inheritDoc} */
    public Graphics create(int x, int y, int w, int h) {
        return new GraphicsAdapter(delegate.create(x, y, w, h));
    }
}
