/*
 * A FontMetrics that forwards each method it overrides, unchanged, to another FontMetrics given at
 * construction, and reports that metrics' font as its own. It holds no state beyond the wrapped
 * object. Subclasses can therefore override single methods and keep pass-through behaviour for the
 * rest.
 */
package com.tf.common.font;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.text.CharacterIterator;

/**
 * <Code>FontMetrics<Code>를 랩핑하는 클래스
 */
public class FontMetricsWrapper extends FontMetrics {

    /**
     * The wrapped metrics; every overridden method calls it with the same arguments and returns
     * its result as is.
     */
    FontMetrics base;

    /**
     * Takes its font from base, so base must be non-null; afterwards the wrapper and base report
     * the same font.
     */
    protected FontMetricsWrapper(FontMetrics base) {
        super(base.getFont());
        this.base = base;
    }

    @Override
    public int getLeading() {
        return base.getLeading();
    }

    @Override
    public int getAscent() {
        return base.getAscent();
    }

    @Override
    public int getDescent() {
        return base.getDescent();
    }

    /**
     * Forwards getHeight as well instead of summing leading, ascent and descent, so the height
     * matches whatever base computes.
     */
    @Override
    public int getHeight() {
        return base.getHeight();
    }

    @Override
    public int getMaxAscent() {
        return base.getMaxAscent();
    }

    @Override
    public int getMaxDescent() {
        return base.getMaxDescent();
    }

    @Override
    public int getMaxAdvance() {
        return base.getMaxAdvance();
    }

    @Override
    public int[] getWidths() {
        return base.getWidths();
    }

    @Override
    public int charWidth(int ch) {
        return base.charWidth(ch);
    }

    @Override
    public int charWidth(char ch) {
        return base.charWidth(ch);
    }

    @Override
    public int stringWidth(String str) {
        return base.stringWidth(str);
    }

    /**
     * Widths go straight to base, so characters are measured as base measures them, with no
     * splitting by font range.
     */
    @Override
    public int charsWidth(char data[], int off, int len) {
        return base.charsWidth(data, off, len);
    }

    @Override
    public int bytesWidth(byte data[], int off, int len) {
        return base.bytesWidth(data, off, len);
    }

    /**
     * Graphics contexts are passed through untouched, with no cast to Graphics2D at this level.
     */
    @Override
    public Rectangle2D getMaxCharBounds(Graphics context) {
        return base.getMaxCharBounds(context);
    }

    @Override
    public Rectangle2D getStringBounds(String str, Graphics context) {
        return base.getStringBounds(str, context);
    }

    @Override
    public Rectangle2D getStringBounds(String str, int beginIndex, int limit, Graphics context) {
        return base.getStringBounds(str, beginIndex, limit, context);
    }

    @Override
    public Rectangle2D getStringBounds(char data[], int off, int len, Graphics context) {
        return base.getStringBounds(data, off, len, context);
    }

    @Override
    public Rectangle2D getStringBounds(CharacterIterator ci, int beginIndex, int limit,
            Graphics context) {
        return base.getStringBounds(ci, beginIndex, limit, context);
    }

    @Override
    public boolean hasUniformLineMetrics() {
        return base.hasUniformLineMetrics();
    }

    @Override
    public LineMetrics getLineMetrics(String str, Graphics context) {
        return base.getLineMetrics(str, context);
    }

    @Override
    public LineMetrics getLineMetrics(String str, int beginIndex, int limit, Graphics context) {
        return base.getLineMetrics(str, beginIndex, limit, context);
    }

    @Override
    public LineMetrics getLineMetrics(char[] chars, int beginIndex, int limit, Graphics context) {
        return base.getLineMetrics(chars, beginIndex, limit, context);
    }

    @Override
    public LineMetrics getLineMetrics(CharacterIterator ci, int beginIndex, int limit,
            Graphics context) {
        return base.getLineMetrics(ci, beginIndex, limit, context);
    }
}
