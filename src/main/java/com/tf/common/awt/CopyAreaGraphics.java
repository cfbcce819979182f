package com.tf.common.awt;

import java.awt.Graphics;
import java.awt.geom.AffineTransform;

/**
 * This graphics wrapper class overrides the copyArea method. If the transform is more than a translation, it transforms the copy coordinates, resets the
 * transform to identity for the copy, and restores it afterwards.
 */

public class CopyAreaGraphics extends DelegatingGraphics {
    /**
     * Constructs the CopyAreaGraphics with the delegating Graphics
     * 
     * @param delegate
     *            the delegating Graphics instance.
     */
    public CopyAreaGraphics(Graphics delegate) {
        super(delegate);
    }

    /** {@inheritDoc} */
    public Graphics create() {
        return new CopyAreaGraphics(delegate.create());
    }

    /** {@inheritDoc} */
    public Graphics create(int x, int y, int w, int h) {
        return new CopyAreaGraphics(delegate.create(x, y, w, h));
    }

    /** {@inheritDoc} */
    public void copyArea(int x, int y, int width, int height, int dx, int dy) {
        AffineTransform transform = delegate.getTransform();

        int type = transform.getType();
        // if the transform type is just TYPE_IDENTITY or TYPE_TRANSLATION.
        if ((type & (~(AffineTransform.TYPE_IDENTITY | AffineTransform.TYPE_TRANSLATION))) == 0) {
            delegate.copyArea(x, y, width, height, dx, dy);
        } else {
            // The corners and offset target are mapped into device space.
            float[] srcPts = new float[6];
            srcPts[0] = x;
            srcPts[1] = y;
            srcPts[2] = x + width;
            srcPts[3] = y + height;
            srcPts[4] = x + dx;
            srcPts[5] = y + dy;

            float destPts[] = new float[srcPts.length];
            transform.transform(srcPts, 0, destPts, 0, srcPts.length / 2);
            // The coordinates are already in device space, so the copy runs under identity. The
            // saved transform is then put back.
            delegate.setTransform(new AffineTransform());
            delegate.copyArea(Math.round(destPts[0]), Math.round(destPts[1]), Math.round(destPts[2] - destPts[0]), Math.round(destPts[3] - destPts[1]),
                    Math.round(destPts[4] - destPts[0]), Math.round(destPts[5] - destPts[1]));
            delegate.setTransform(transform);
        }
    }
}
