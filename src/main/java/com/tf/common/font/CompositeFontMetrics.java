/*
 * Measures text for a MultiFont by keeping one FontMetrics per fallback font plus one for the font
 * itself, and routing each character to the metrics whose font range contains it. Both
 * constructors fill metricsByFont in the same order, so index i serves fontRanges[i] and the last
 * entry serves the font itself. Ascent, descent, leading, the maxima and the width table all come
 * from that last entry. Width methods split text into runs that share a range and add up each
 * run's width. Bounds and line metrics come from the font through the Graphics2D render context.
 */
package com.tf.common.font;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.text.CharacterIterator;

/**
 * 복합 폰트의 렌더링을 위한 Metrics를 저장합니다.
 */
public class CompositeFontMetrics extends FontMetrics {
    
    /**
     * One entry per fallback font in fallback order, then the MultiFont's own metrics last; when
     * the font has no ranges it holds only that one entry.
     */
    FontMetrics[] metricsByFont;
    
    /**
     * Design units per em for the getScaled methods, which return size times units divided by this
     * value.
     */
    float unitsPerEm = 2048;
    
    boolean useEmScale = true;
    
    protected CompositeFontMetrics(MultiFont f, Graphics base) {
        super(f);
        if (f.fontRanges == null) {
            this.metricsByFont = new FontMetrics[1];
            this.metricsByFont[0] = base.getFontMetrics(f);
            return;
        }
        // Nested MultiFont fallbacks are measured by the renderer they create for the same
        // Graphics, not by plain Graphics metrics.
        this.metricsByFont = new FontMetrics[f.fallbackFonts.length + 1];
        for (int i = 0; i < f.fallbackFonts.length; i++) {
            if (f.fallbackFonts[i] instanceof MultiFont) {
                this.metricsByFont[i] = ((MultiFont) f.fallbackFonts[i]).createRenderer(base);
            } else {
                this.metricsByFont[i] = base.getFontMetrics(f.fallbackFonts[i]);
            }
        }
        // The font itself goes last; every line-level metric and the no-match case read this slot.
        this.metricsByFont[f.fallbackFonts.length] = base.getFontMetrics(f);
    }
    
    /**
     * Same layout as the Graphics constructor, but built from the default Toolkit, and nested
     * MultiFont fallbacks supply getRenderer() instead of createRenderer(base).
     */
    protected CompositeFontMetrics(MultiFont f) {
        super(f);
        Toolkit tk = Toolkit.getDefaultToolkit();
        if (f.fontRanges == null) {
            this.metricsByFont = new FontMetrics[1];
            this.metricsByFont[0] = tk.getFontMetrics(f);
            return;
        }
        this.metricsByFont = new FontMetrics[f.fallbackFonts.length + 1];
        for (int i = 0; i < f.fallbackFonts.length; i++) {
            if (f.fallbackFonts[i] instanceof MultiFont) {
                this.metricsByFont[i] = ((MultiFont) f.fallbackFonts[i]).getRenderer();
            } else {
                this.metricsByFont[i] = tk.getFontMetrics(f.fallbackFonts[i]);
            }
        }
        this.metricsByFont[f.fallbackFonts.length] = tk.getFontMetrics(f);
    }
    
    /**
     * Line metrics come only from the font itself in the last entry, so fallback fonts never
     * change ascent, descent or leading.
     */
    @Override
    public int getLeading() {
        return metricsByFont[metricsByFont.length - 1].getLeading();
    }

    @Override
    public int getAscent() {
        return metricsByFont[metricsByFont.length - 1].getAscent();
    }

    @Override
    public int getDescent() {
        return metricsByFont[metricsByFont.length - 1].getDescent();
    }

    @Override
    public int getHeight() {
        return getLeading() + getAscent() + getDescent();
    }
    
    /**
     * Example: a 12-point font whose name reports 1854 ascent units gives 12 * 1854 / 2048, about
     * 10.86; a report of -1 means no unit value, and the integer getAscent() is used.
     */
    public float getScaledAscent() {
        FontName name = FontNames.getFontName(this.getFont().getName());
        int fontAscent = name.getAscentUnits();
        if (useEmScale && fontAscent != -1) {
            return (this.getFont().getSize2D() * fontAscent) / unitsPerEm;
        }
        return getAscent();
    }
    
    public float getScaledDescent() {
        FontName name = FontNames.getFontName(this.getFont().getName());
        int fontDescent = name.getDescentUnits();
        if (useEmScale && fontDescent != -1) {
            return (this.getFont().getSize2D() * fontDescent) / unitsPerEm;
        }
        return getDescent();
    }
    
    public float getScaledLeading() {
        FontName name = FontNames.getFontName(this.getFont().getName());
        int fontLeading = name.getLeadingUnits();
        if (useEmScale && fontLeading != -1) {
            return (this.getFont().getSize2D() * fontLeading) / unitsPerEm;
        }
        return getLeading();
    }
    
    public float getScaledHeight() {
        return getScaledLeading() + getScaledAscent() + getScaledDescent();
    }

    @Override
    public int getMaxAscent() {
        return metricsByFont[metricsByFont.length - 1].getMaxAscent();
    }

    @Override
    public int getMaxDescent() {
        return metricsByFont[metricsByFont.length - 1].getMaxDescent();
    }

    @Override
    public int getMaxAdvance() {
        return metricsByFont[metricsByFont.length - 1].getMaxAdvance();
    }

    @Override
    public int[] getWidths() {
        return metricsByFont[metricsByFont.length - 1].getWidths();
    }

    /**
     * Narrows to char, so code points above 0xFFFF keep only their low 16 bits before the range
     * lookup.
     */
    @Override
    public int charWidth(int ch) {
        return charWidth((char) ch);
    }

    /**
     * The first range in array order that contains ch picks the metrics at the same index; if no
     * range does, the font's own metrics at the last index measure it.
     */
    @Override
    public int charWidth(char ch) {
        MultiFont f = (MultiFont) font;
        if (f.fontRanges == null) {
            return metricsByFont[0].charWidth(ch);
        }
        for (int i = 0; i < f.fontRanges.length; i++) {
            if (f.fontRanges[i].contains(ch)) {
                return metricsByFont[i].charWidth(ch);
            }
        }
        return metricsByFont[metricsByFont.length - 1].charWidth(ch);
    }

    @Override
    public int stringWidth(String str) {
        int l = str.length();
        char[] ch = new char[l];
        str.getChars(0, l, ch, 0);
        return charsWidth(ch, 0, l);
    }

    /**
     * Groups consecutive characters whose first matching range index is the same into a run, and
     * measures each run with the metrics at that index; a character in no range gets index
     * fontRanges.length. Example with text xyz, x and y in range 0 and z in range 1: x sets
     * previous to 0, y extends the run, z closes run [0,2) on metrics 0; after the loop, [2,3) is
     * added on metrics 1. A len of 0 returns 0.
     */
    @Override
    public int charsWidth(char data[], int off, int len) {
        MultiFont f = (MultiFont) font;
        if (f.fontRanges == null) {
            return metricsByFont[0].charsWidth(data, off, len);
        }
        int start, length, i, ret, current, previous;
        for (ret = 0, start = i = off, length = off + len, current = previous = -1; i < length;) {
            for (current = 0; current < f.fontRanges.length; current++) {
                if (f.fontRanges[current].contains(data[i])) {
                    break;
                }
            }
            if (current != previous) {
                if (previous != -1) {
                    ret += metricsByFont[previous].charsWidth(data, start, i - start);
                    start = i;
                }
                previous = current;
            }
            i++;
        }
        // The last run is still open when the loop ends; here current equals previous, so the run
        // is measured with the range of its last character.
        if (i != start) {
            ret += metricsByFont[current].charsWidth(data, start, i - start);
        }
        return ret;
    }

    @Override
    public int bytesWidth(byte data[], int off, int len) {
        return stringWidth(new String(data, 0, off, len));
    }

    /**
     * Bounds come from the MultiFont with the context's FontRenderContext, so context must be a
     * Graphics2D or the cast throws ClassCastException.
     */
    @Override
    public Rectangle2D getMaxCharBounds(Graphics context) {
        return font.getMaxCharBounds(((Graphics2D) context).getFontRenderContext());
    }

    @Override
    public Rectangle2D getStringBounds(String str, Graphics context) {
        return font.getStringBounds(str, ((Graphics2D) context).getFontRenderContext());
    }

    @Override
    public Rectangle2D getStringBounds(String str, int beginIndex, int limit, Graphics context) {
        return font.getStringBounds(str, beginIndex, limit, ((Graphics2D) context)
                .getFontRenderContext());
    }

    @Override
    public Rectangle2D getStringBounds(char data[], int off, int len, Graphics context) {
        return font.getStringBounds(data, off, len, ((Graphics2D) context).getFontRenderContext());
    }

    @Override
    public Rectangle2D getStringBounds(CharacterIterator ci, int beginIndex, int limit,
            Graphics context) {
        return font.getStringBounds(ci, beginIndex, limit, ((Graphics2D) context)
                .getFontRenderContext());
    }

    @Override
    public boolean hasUniformLineMetrics() {
        return font.hasUniformLineMetrics();
    }

    @Override
    public LineMetrics getLineMetrics(String str, Graphics context) {
        return font.getLineMetrics(str, ((Graphics2D) context).getFontRenderContext());
    }

    @Override
    public LineMetrics getLineMetrics(String str, int beginIndex, int limit, Graphics context) {
        return font.getLineMetrics(str, beginIndex, limit, ((Graphics2D) context)
                .getFontRenderContext());
    }

    @Override
    public LineMetrics getLineMetrics(char[] chars, int beginIndex, int limit, Graphics context) {
        return font.getLineMetrics(chars, beginIndex, limit, ((Graphics2D) context)
                .getFontRenderContext());
    }

    @Override
    public LineMetrics getLineMetrics(CharacterIterator ci, int beginIndex, int limit,
            Graphics context) {
        return font.getLineMetrics(ci, beginIndex, limit, ((Graphics2D) context)
                .getFontRenderContext());
    }
}
