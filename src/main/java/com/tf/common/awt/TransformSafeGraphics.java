/*
 * Wraps a Graphics so that drawing under a transform beyond translation happens in device space.
 * Each transform-sensitive method reads the delegate's transform and checks its type bits. With
 * only identity or translation it passes the call through. Otherwise it maps the geometry or glyph
 * origins through the saved transform, sets identity on the delegate, draws, then puts the saved
 * transform back. Rectangles, filled shapes and polylines take the path route only when
 * getComposite() returns null. The int drawString and drawChars both funnel into the float
 * drawString, which draws text one character at a time.
 */
package com.tf.common.awt;

import com.tf.common.font.FontNames;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * The transform-safe graphics class.
 */
public class TransformSafeGraphics extends DelegatingGraphics {
	/**
	 * Constructs the TransformSafeGraphics with a delegate Graphics object.
	 * @param delegate the delegate Graphics instance.
	 */
	public TransformSafeGraphics(Graphics delegate) {
		super(delegate);
		delegate.setClip(delegate.getClip());
	}
	
	/** {@inheritDoc} */
	public Graphics create() {
		return new TransformSafeGraphics(delegate.create());
	}

	/** {@inheritDoc} */
	public Graphics create(int x, int y, int w, int h) {
		// Each created copy is wrapped again, so the workarounds carry over to child graphics.
		return new TransformSafeGraphics(delegate.create(x, y, w, h));
	}

	/** {@inheritDoc} */
	public void setStroke(Stroke s) {
		if (s instanceof BasicStroke) {
			BasicStroke basicStroke = (BasicStroke) s;
			// A zero-width BasicStroke is replaced by a width of 1 that keeps the cap, join, miter
			// limit and dash settings; any other stroke is passed on unchanged.
			if (basicStroke.getLineWidth() == 0) {
				delegate.setStroke(new BasicStroke(
						1.0f, basicStroke.getEndCap(), basicStroke.getLineJoin(),
						basicStroke.getMiterLimit(), basicStroke.getDashArray(), basicStroke
								.getDashPhase()));
				return;
			}
		}
		delegate.setStroke(s);
	}


	/** {@inheritDoc} */
	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
		if (getComposite() != null) {
			delegate.drawPolyline(xPoints, yPoints, nPoints);
		} else {
			// With a null composite the points are joined into one GeneralPath and stroked in a
			// single draw call.
			GeneralPath gp = new GeneralPath();
			gp.moveTo(xPoints[0], yPoints[0]);
			for(int i = 1; i < nPoints; i++) {
				gp.lineTo(xPoints[i], yPoints[i]);
			}
			delegate.draw(gp);
		}
	}

	/** {@inheritDoc} */
	public void copyArea(int x, int y, int width, int height, int dx, int dy) {
		AffineTransform transform = delegate.getTransform();

		int type = transform.getType();
		// if the transform type is just TYPE_IDENTITY or TYPE_TRANSLATION.
		if ((type & (~(AffineTransform.TYPE_IDENTITY | AffineTransform.TYPE_TRANSLATION))) == 0) {
			delegate.copyArea(x, y, width, height, dx, dy);
		} else {
			float[] srcPts = new float[6];
			srcPts[0] = x;
			srcPts[1] = y;
			srcPts[2] = x + width;
			srcPts[3] = y + height;
			srcPts[4] = x + dx;
			srcPts[5] = y + dy;

			float destPts[] = new float[srcPts.length];
			// Example with a scale of 2: x=10, y=5, width=4, height=3, dx=6, dy=0 map to (20,10),
			// (28,16) and (32,10), giving copyArea(20, 10, 8, 6, 12, 0) under identity.
			transform.transform(srcPts, 0, destPts, 0, srcPts.length / 2);
			// The points are in device space now, so the copy runs under identity.
			delegate.setTransform(new AffineTransform());
			delegate.copyArea(Math.round(destPts[0]),
					Math.round(destPts[1]), Math.round(destPts[2]
							- destPts[0]), Math.round(destPts[3]
							- destPts[1]), Math.round(destPts[4]
							- destPts[0]), Math.round(destPts[5]
							- destPts[1]));
			// The saved transform is restored so later drawing uses the caller's coordinate space
			// again.
			delegate.setTransform(transform);
		}
	}

	/** {@inheritDoc} */
	public void drawRect(int x, int y, int width, int height) {
		if (getComposite() != null) {
			delegate.drawRect(x, y, width, height);
		} else {
			AffineTransform transform = delegate.getTransform();

			int type = transform.getType();
			// if the transform type is just TYPE_IDENTITY or TYPE_TRANSLATION.
			if ((type & (~(AffineTransform.TYPE_IDENTITY | AffineTransform.TYPE_TRANSLATION))) == 0) {
				delegate.drawRect(x, y, width, height);
			} else {
				Shape rectShape = new Rectangle(x, y, width, height);
				// The outline is stroked in user space and then transformed, so the line width
				// scales with the transform before it is filled under identity.
				Shape strokedShape = delegate.getStroke().createStrokedShape(rectShape);
				GeneralPath path = new GeneralPath(strokedShape);

				path.transform(transform);
				delegate.setTransform(new AffineTransform());
				delegate.fill(path);
				delegate.setTransform(transform);
			}
		}
	}

	/** {@inheritDoc} */
	public void fillRect(int x, int y, int width, int height) {
		if (getComposite() != null) {
			delegate.fillRect(x, y, width, height);
		} else {
			AffineTransform transform = delegate.getTransform();

			int type = transform.getType();
			// if the transform type is just TYPE_IDENTITY or TYPE_TRANSLATION.
			if ((type & (~(AffineTransform.TYPE_IDENTITY | AffineTransform.TYPE_TRANSLATION))) == 0) {
				delegate.fillRect(x, y, width, height);
			} else {
				// Setting identity first does not affect the path, because the path is mapped
				// through the transform saved earlier.
				delegate.setTransform(new AffineTransform());
				GeneralPath path = new GeneralPath(new Rectangle(x, y, width, height));
				path.transform(transform);
				delegate.fill(path);
				delegate.setTransform(transform);
			}
		}
	}

	/** {@inheritDoc} */
	public void fill(Shape s) {
		if (getComposite() != null) {
			delegate.fill(s);
		} else {
			AffineTransform transform = delegate.getTransform();

			int type = transform.getType();
			// if the transform type is just TYPE_IDENTITY or TYPE_TRANSLATION.
			if ((type & (~(AffineTransform.TYPE_IDENTITY | AffineTransform.TYPE_TRANSLATION))) == 0) {
				delegate.fill(s);
			} else {
				delegate.setTransform(new AffineTransform());
				GeneralPath path = new GeneralPath(s);
				path.transform(transform);
				delegate.fill(path);
				delegate.setTransform(transform);
			}
		}
	}

	/** {@inheritDoc} */
	public void drawString(String str, int x, int y) {
		drawString(str, (float)x, (float)y);
	}
	
	/** {@inheritDoc} */
	public void drawChars(char[] chars, int offset, int len, int x, int y) {
		AffineTransform transform = delegate.getTransform();
		int type = transform.getType();
		boolean identical = ((type & (~(AffineTransform.TYPE_IDENTITY | AffineTransform.TYPE_TRANSLATION))) == 0);		
		if(identical) {		
			super.drawChars(chars, offset, len, x, y);
		} else {
			// Under a scale, rotation or shear, the character range becomes a String and goes
			// through the float drawString, which places each glyph separately.
			drawString(new String(chars, offset, len), (float) x, (float) y);
		}		
	}

	/** {@inheritDoc} */
	public void drawString(String str, float x, float y) {
		AffineTransform transform = delegate.getTransform();

		int type = transform.getType();
		// if the transform type is just TYPE_IDENTITY or TYPE_TRANSLATION.
		boolean identical = ((type & (~(AffineTransform.TYPE_IDENTITY | AffineTransform.TYPE_TRANSLATION))) == 0);
		if (identical) {
			super.drawString(str, x, y);
		} else {
			Font font = getFont();
			// Advances come from FontNames.getMetrics for the unscaled font, so x moves in
			// user-space units.
			FontMetrics metrics = FontNames.getMetrics(font);

			if (!identical && font.isBold()) {
				// Bold text is drawn in device space. The font size is multiplied by the x scale,
				// and each glyph origin is mapped through the saved transform.
				delegate.setTransform(new AffineTransform());
				// Only the x scale sizes the font. Example: scale 2 and a 10pt font give a 20pt
				// font in device space.
				float scaleX = (float) transform.getScaleX();
				delegate.setFont(font.deriveFont(scaleX * font.getSize2D()));
				float[] src = {x, y};
				float[] dst = new float[2];
				for (int i = 0; i < str.length(); i++) {
					String s = str.substring(i, i + 1);
					src[0] = x;
					// Only src[0] changes per glyph, and y stays fixed. Example with scale 2 from
					// (0,10): a 7-unit-wide first glyph lands at (0,20) and the next at (14,20).
					transform.transform(src, 0, dst, 0, 1);
					super.drawString(s, dst[0], dst[1]);
					x += metrics.stringWidth(s);
				}
				// The original font and transform are put back once every character is drawn.
				delegate.setFont(font);
				delegate.setTransform(transform);
			} else {
				// Non-bold text is drawn one character at a time under the current transform, each
				// at user-space x advanced by its measured width.
				for (int i = 0; i < str.length(); i++) {
					String s = str.substring(i, i + 1);
					super.drawString(s, x, y);
					x += metrics.stringWidth(s);
				}
			}
		}
	}
}
