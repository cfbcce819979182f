/*
 * Wraps one Graphics2D and passes each call it defines straight to it, so the colour, font, clip,
 * transform and hints all live in the wrapped context and the wrapper keeps no drawing state of
 * its own. Subclasses change behaviour by overriding single calls; FractionalGraphics, for
 * example, sets a hint on the delegate in its constructor and overrides both create methods. The
 * create methods wrap a copy of the delegate, so child contexts stay wrapped. getDelegate exposes
 * the underlying context through WrappedGraphics.
 */
package com.tf.common.awt;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;

/**
 * The Graphics2D wrapper which forwards every call to the wrapped Graphics2D. The platform
 * wrappers extend it and override the calls they change.
 */
public class DelegatingGraphics extends Graphics2D implements WrappedGraphics {
    /** the wrapped graphics */
    protected Graphics2D delegate;

    /**
     * The cast makes a Graphics that is not a Graphics2D fail here with a ClassCastException
     * rather than at the first drawing call; a null argument passes the cast and fails only when a
     * call is first forwarded.
     */
    public DelegatingGraphics(Graphics delegate) {
        this.delegate = (Graphics2D) delegate;
    }

    /** {@inheritDoc} */
    public Graphics getDelegate() {
        return delegate;
    }

    /**
     * The copy is wrapped in a plain DelegatingGraphics, not in the subclass, so a subclass must
     * override both create methods or its copies lose its behaviour, as FractionalGraphics does.
     */
    public Graphics create() {
        return new DelegatingGraphics(delegate.create());
    }

    /**
     * The copy's origin moves to x, y and its clip shrinks to width by height, so create(10, 20,
     * 100, 50) followed by drawLine(0, 0, 5, 0) draws at 10, 20 of the original space, and nothing
     * outside the 100 by 50 area is painted.
     */
    public Graphics create(int x, int y, int width, int height) {
        return new DelegatingGraphics(delegate.create(x, y, width, height));
    }

    public void draw(Shape s) {
        delegate.draw(s);
    }

    /**
     * The returned flag is the delegate's own; it is false while the image is not yet fully
     * loaded, in which case the observer is told as it arrives.
     */
    public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs) {
        return delegate.drawImage(img, xform, obs);
    }

    public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
        delegate.drawImage(img, op, x, y);
    }

    public void drawRenderedImage(RenderedImage img, AffineTransform xform) {
        delegate.drawRenderedImage(img, xform);
    }

    public void drawRenderableImage(RenderableImage img, AffineTransform xform) {
        delegate.drawRenderableImage(img, xform);
    }

    public void drawString(String str, int x, int y) {
        delegate.drawString(str, x, y);
    }

    public void drawString(String str, float x, float y) {
        delegate.drawString(str, x, y);
    }

    public void drawString(AttributedCharacterIterator iterator, int x, int y) {
        delegate.drawString(iterator, x, y);
    }

    public void drawString(AttributedCharacterIterator iterator, float x, float y) {
        delegate.drawString(iterator, x, y);
    }

    public void drawGlyphVector(GlyphVector g, float x, float y) {
        delegate.drawGlyphVector(g, x, y);
    }

    public void fill(Shape s) {
        delegate.fill(s);
    }

    /**
     * The test uses the delegate's current transform, stroke and clip, because none of those are
     * held here.
     */
    public boolean hit(Rectangle rect, Shape s, boolean onStroke) {
        return delegate.hit(rect, s, onStroke);
    }

    public GraphicsConfiguration getDeviceConfiguration() {
        return delegate.getDeviceConfiguration();
    }

    public void setComposite(Composite comp) {
        delegate.setComposite(comp);
    }

    /**
     * Setting the paint here replaces the delegate's paint and colour, and every later fill and
     * draw on this wrapper or on the delegate itself uses it.
     */
    public void setPaint(Paint paint) {
        delegate.setPaint(paint);
    }

    public void setStroke(Stroke s) {
        delegate.setStroke(s);
    }

    public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
        delegate.setRenderingHint(hintKey, hintValue);
    }

    public Object getRenderingHint(RenderingHints.Key hintKey) {
        return delegate.getRenderingHint(hintKey);
    }

    public void setRenderingHints(Map<?, ?> hints) {
        delegate.setRenderingHints(hints);
    }

    public void addRenderingHints(Map<?, ?> hints) {
        delegate.addRenderingHints(hints);
    }

    public RenderingHints getRenderingHints() {
        return delegate.getRenderingHints();
    }

    /**
     * The transform calls change the delegate's transform in place, so code that drew on the same
     * delegate before wrapping, or reaches it through getDelegate, sees the moved origin too.
     */
    public void translate(int x, int y) {
        delegate.translate(x, y);
    }

    public void translate(double tx, double ty) {
        delegate.translate(tx, ty);
    }

    public void rotate(double theta) {
        delegate.rotate(theta);
    }

    public void rotate(double theta, double x, double y) {
        delegate.rotate(theta, x, y);
    }

    public void scale(double sx, double sy) {
        delegate.scale(sx, sy);
    }

    public void shear(double shx, double shy) {
        delegate.shear(shx, shy);
    }

    public void transform(AffineTransform tx) {
        delegate.transform(tx);
    }

    public void setTransform(AffineTransform tx) {
        delegate.setTransform(tx);
    }

    public AffineTransform getTransform() {
        return delegate.getTransform();
    }

    public Paint getPaint() {
        return delegate.getPaint();
    }

    public Composite getComposite() {
        return delegate.getComposite();
    }

    /**
     * The background set here is the colour that clearRect fills with.
     */
    public void setBackground(Color color) {
        delegate.setBackground(color);
    }

    public Color getBackground() {
        return delegate.getBackground();
    }

    public Stroke getStroke() {
        return delegate.getStroke();
    }

    public void clip(Shape s) {
        delegate.clip(s);
    }

    public FontRenderContext getFontRenderContext() {
        return delegate.getFontRenderContext();
    }

    public Color getColor() {
        return delegate.getColor();
    }

    public void setColor(Color c) {
        delegate.setColor(c);
    }

    public void setPaintMode() {
        delegate.setPaintMode();
    }

    /**
     * XOR mode stays in force on the delegate until setPaintMode is called, including for callers
     * that draw on the delegate directly.
     */
    public void setXORMode(Color c1) {
        delegate.setXORMode(c1);
    }

    public Font getFont() {
        return delegate.getFont();
    }

    public void setFont(Font font) {
        delegate.setFont(font);
    }

    public FontMetrics getFontMetrics() {
        return delegate.getFontMetrics();
    }

    public FontMetrics getFontMetrics(Font f) {
        return delegate.getFontMetrics(f);
    }

    /**
     * Null when the delegate has no clip set.
     */
    public Rectangle getClipBounds() {
        return delegate.getClipBounds();
    }

    /**
     * Fills and returns the given rectangle instead of allocating a new one.
     */
    public Rectangle getClipBounds(Rectangle r) {
        return delegate.getClipBounds(r);
    }

    public boolean hitClip(int x, int y, int width, int height) {
        return delegate.hitClip(x, y, width, height);
    }

    public void clipRect(int x, int y, int width, int height) {
        delegate.clipRect(x, y, width, height);
    }

    public void setClip(int x, int y, int width, int height) {
        delegate.setClip(x, y, width, height);
    }

    public Shape getClip() {
        return delegate.getClip();
    }

    public void setClip(Shape clip) {
        delegate.setClip(clip);
    }

    /**
     * The area is copied within the delegate's own surface, through its current transform.
     */
    public void copyArea(int x, int y, int width, int height, int dx, int dy) {
        delegate.copyArea(x, y, width, height, dx, dy);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        delegate.drawLine(x1, y1, x2, y2);
    }

    public void fillRect(int x, int y, int width, int height) {
        delegate.fillRect(x, y, width, height);
    }

    public void drawRect(int x, int y, int width, int height) {
        delegate.drawRect(x, y, width, height);
    }

    public void clearRect(int x, int y, int width, int height) {
        delegate.clearRect(x, y, width, height);
    }

    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        delegate.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        delegate.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    /**
     * The 3D rectangle calls are forwarded too, so the delegate's own version paints the raised or
     * sunken edges, not Graphics2D's default.
     */
    public void draw3DRect(int x, int y, int width, int height, boolean raised) {
        delegate.draw3DRect(x, y, width, height, raised);
    }

    public void fill3DRect(int x, int y, int width, int height, boolean raised) {
        delegate.fill3DRect(x, y, width, height, raised);
    }

    public void drawOval(int x, int y, int width, int height) {
        delegate.drawOval(x, y, width, height);
    }

    public void fillOval(int x, int y, int width, int height) {
        delegate.fillOval(x, y, width, height);
    }

    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        delegate.drawArc(x, y, width, height, startAngle, arcAngle);
    }

    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        delegate.fillArc(x, y, width, height, startAngle, arcAngle);
    }

    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
        delegate.drawPolyline(xPoints, yPoints, nPoints);
    }

    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        delegate.drawPolygon(xPoints, yPoints, nPoints);
    }

    public void drawPolygon(Polygon p) {
        delegate.drawPolygon(p);
    }

    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        delegate.fillPolygon(xPoints, yPoints, nPoints);
    }

    public void fillPolygon(Polygon p) {
        delegate.fillPolygon(p);
    }

    public void drawChars(char[] data, int offset, int length, int x, int y) {
        delegate.drawChars(data, offset, length, x, y);
    }

    public void drawBytes(byte[] data, int offset, int length, int x, int y) {
        delegate.drawBytes(data, offset, length, x, y);
    }

    /**
     * The image drawing calls pass the observer through unchanged, so image updates go to the
     * caller's observer.
     */
    public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
        return delegate.drawImage(img, x, y, observer);
    }

    public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
        return delegate.drawImage(img, x, y, width, height, observer);
    }

    public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
        return delegate.drawImage(img, x, y, bgcolor, observer);
    }

    public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {
        return delegate.drawImage(img, x, y, width, height, bgcolor, observer);
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {
        return delegate.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer) {
        return delegate.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, observer);
    }

    /**
     * Disposing releases the delegate itself, so a wrapper built around a context handed in by a
     * paint method ends that context for its other holders; disposing a wrapper from create
     * releases only its own copy.
     */
    public void dispose() {
        delegate.dispose();
    }
}
