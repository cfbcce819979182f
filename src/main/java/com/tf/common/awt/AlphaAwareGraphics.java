package com.tf.common.awt;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * The graphics wrapper which draws polylines, rectangles and shapes as general
 * paths when the composite is not an AlphaComposite, and which routes string
 * drawing through drawChars.
 */

public class AlphaAwareGraphics extends DelegatingGraphics {
	/**
	 * Instantiate this class with Graphics object.
	 * 
	 * @param delegate
	 *            the delegate Graphics instance.
	 */
	public AlphaAwareGraphics(Graphics delegate) {
		super(delegate);
	}

	/** {@inheritDoc} */
	public Graphics create() {
		// The copy is wrapped again so graphics created from this one keep the same stroke,
		// composite and text handling.
		return new AlphaAwareGraphics(delegate.create());
	}

	/** {@inheritDoc} */
	public Graphics create(int x, int y, int w, int h) {
		return new AlphaAwareGraphics(delegate.create(x, y, w, h));
	}

	/**
	 * Replaces a zero line width with a width of 1.
	 * 
	 * @param s
	 *            the stroke instance
	 */
	public void setStroke(Stroke s) {
		if (s instanceof BasicStroke) {
			BasicStroke basicStroke = (BasicStroke) s;
			// A zero-width BasicStroke becomes width 1, keeping its cap, join, miter limit and
			// dash settings. Any other stroke is passed on unchanged.
			if (basicStroke.getLineWidth() == 0) {
				delegate.setStroke(new BasicStroke(1.0f, basicStroke.getEndCap(),
						basicStroke.getLineJoin(), basicStroke.getMiterLimit(),
						basicStroke.getDashArray(), basicStroke.getDashPhase()));
				return;
			}
		}
		delegate.setStroke(s);
	}

	/**
	 * Draws the polyline. If the composite is not an AlphaComposite, it draws
	 * the polyline using the GeneralPath object.
	 * 
	 * @param xPoints
	 *            the points' x coordinates.
	 * @param yPoints
	 *            the points' y coordinates.
	 * @param nPoints
	 *            the number of the given points
	 */
	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
		if (getComposite() instanceof AlphaComposite) {
			delegate.drawPolyline(xPoints, yPoints, nPoints);
		} else if (nPoints > 0) {
			// With no points nothing is drawn.
			GeneralPath gp = new GeneralPath();
			gp.moveTo(xPoints[0], yPoints[0]);
			for (int i = 1; i < nPoints; i++) {
				gp.lineTo(xPoints[i], yPoints[i]);
			}
			delegate.draw(gp);
		}
	}

	/**
	 * Copies an area of this Graphics object. If the graphics use a transform
	 * beyond a translation, it transforms the points of the given rectangle,
	 * then calls the copyArea of the delegate Graphics object.
	 * 
	 * @param x
	 *            the x coordinate of the source rectangle.
	 * @param y
	 *            the y coordinate of the source rectangle.
	 * @param width
	 *            the width of the source rectangle.
	 * @param height
	 *            the height of the source rectangle.
	 * @param dx
	 *            the horizontal distance of the copy.
	 * @param dy
	 *            the vertical distance of the copy.
	 */
	public void copyArea(int x, int y, int width, int height, int dx, int dy) {
		AffineTransform transform = delegate.getTransform();

		int type = transform.getType();
		// if the transform type is just TYPE_IDENTITY or TYPE_TRANSLATION.
		if ((type & (~(AffineTransform.TYPE_IDENTITY | AffineTransform.TYPE_TRANSLATION))) == 0) {
			delegate.copyArea(x, y, width, height, dx, dy);
		} else {
			// The two rectangle corners and the offset target are mapped into device space. Width,
			// height, dx and dy are then taken as differences from the mapped origin.
			float[] srcPts = new float[6];
			srcPts[0] = x;
			srcPts[1] = y;
			srcPts[2] = x + width;
			srcPts[3] = y + height;
			srcPts[4] = x + dx;
			srcPts[5] = y + dy;

			float[] destPts = new float[srcPts.length];
			// Three points are mapped: the origin, the far corner and the offset origin.
			transform.transform(srcPts, 0, destPts, 0, srcPts.length / 2);
			// The points are in device space now, so the copy runs under identity.
			delegate.setTransform(new AffineTransform());
			delegate.copyArea(Math.round(destPts[0]),
					Math.round(destPts[1]), Math.round(destPts[2]
							- destPts[0]),
					Math.round(destPts[3] - destPts[1]), Math
							.round(destPts[4] - destPts[0]), Math
							.round(destPts[5] - destPts[1]));
			delegate.setTransform(transform);
		}
	}

	/**
	 * Draws the rectangle. If the composite is not an AlphaComposite and the
	 * transform is more than a translation, it fills the stroked outline of the
	 * rectangle as a transformed GeneralPath.
	 */
	public void drawRect(int x, int y, int width, int height) {
		if (getComposite() instanceof AlphaComposite) {
			delegate.drawRect(x, y, width, height);
		} else {
			AffineTransform transform = delegate.getTransform();

			int type = transform.getType();
			// if the transform type is just TYPE_IDENTITY or TYPE_TRANSLATION.
			if ((type & (~(AffineTransform.TYPE_IDENTITY | AffineTransform.TYPE_TRANSLATION))) == 0) {
				delegate.drawRect(x, y, width, height);
			} else {
				// The outline is stroked in user space, so its width scales with the transform
				// just as a normal drawRect would.
				Shape rectShape = new Rectangle(x, y, width, height);
				Shape strokedShape = delegate.getStroke()
						.createStrokedShape(rectShape);
				GeneralPath path = new GeneralPath(strokedShape);

				// The path is transformed by hand and then filled under identity. Keeping the old
				// transform would apply it twice.
				delegate.setTransform(new AffineTransform());
				path.transform(transform);
				delegate.fill(path);
				// The saved transform is restored only after a normal return from fill.
				delegate.setTransform(transform);
			}
		}
	}

	/**
	 * Fills the rectangle. If the composite is not an AlphaComposite and the
	 * transform is more than a translation, it converts this rectangle to a
	 * transformed GeneralPath object, then fills it.
	 */
	public void fillRect(int x, int y, int width, int height) {
		if (getComposite() instanceof AlphaComposite) {
			delegate.fillRect(x, y, width, height);
		} else {
			AffineTransform transform = delegate.getTransform();

			int type = transform.getType();
			// if the transform type is just TYPE_IDENTITY or TYPE_TRANSLATION.
			if ((type & (~(AffineTransform.TYPE_IDENTITY | AffineTransform.TYPE_TRANSLATION))) == 0) {
				delegate.fillRect(x, y, width, height);
			} else {
				// The transform was saved above, so resetting it before building the path has no
				// effect on the path.
				delegate.setTransform(new AffineTransform());
				GeneralPath path = new GeneralPath(new Rectangle(x, y, width,
						height));
				path.transform(transform);
				delegate.fill(path);
				delegate.setTransform(transform);
			}
		}
	}

	/**
	 * Fills the shape. If the transform is more than a translation, it
	 * converts the shape to a transformed GeneralPath, then calls the delegate
	 * fill method. The composite class also affects to this.
	 */
	public void fill(Shape s) {
		if (getComposite() instanceof AlphaComposite) {
			delegate.fill(s);
		} else {
			AffineTransform transform = delegate.getTransform();

			int type = transform.getType();
			// if the transform type is just TYPE_IDENTITY or TYPE_TRANSLATION.
			if ((type & (~(AffineTransform.TYPE_IDENTITY | AffineTransform.TYPE_TRANSLATION))) == 0) {
				delegate.fill(s);
			} else {
				// Same approach as fillRect: the shape is mapped into device space and filled
				// under identity.
				delegate.setTransform(new AffineTransform());
				GeneralPath path = new GeneralPath(s);
				path.transform(transform);
				delegate.fill(path);
				delegate.setTransform(transform);
			}
		}
	}

	/**
	 * Draws the string with the given x and y coordinates through drawChars.
	 */
	public void drawString(String str, int x, int y) {
		// Both drawString overloads go through drawChars, so an override of drawChars sees all
		// text drawn here.
		char[] chars = new char[str.length()];
		str.getChars(0, chars.length, chars, 0);
		drawChars(chars, 0, chars.length, x, y);
	}

	/**
	 * Draws the string with the given x and y coordinates, truncated to
	 * integers, through drawChars.
	 */
	public void drawString(String str, float x, float y) {
		char[] chars = new char[str.length()];
		str.getChars(0, chars.length, chars, 0);
		// The cast truncates toward zero.
		drawChars(chars, 0, chars.length, (int) x, (int) y);
	}

	/**
	 * Draws the array of characters.
	 */
	public void drawChars(char[] chars, int offset, int len, int x, int y) {
		super.drawChars(chars, offset, len, x, y);
	}
}
