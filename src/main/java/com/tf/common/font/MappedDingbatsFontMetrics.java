/*
 * Measures text for a MultiFont whose glyphs are drawn through a character table, while keeping
 * the range-based font choice of CompositeFontMetrics. Each char in 0x00–0xFF or 0xF000–0xF0FF is
 * looked up in the table returned by getMap. A nonzero entry replaces the char for measurement
 * only.
 */
package com.tf.common.font;

import java.awt.Graphics;

class MappedDingbatsFontMetrics extends CompositeFontMetrics {
    
    private static final long serialVersionUID = 790932035137899160L;

    public MappedDingbatsFontMetrics(MultiFont f, Graphics base) {
        super(f, base);
    }
    
    public MappedDingbatsFontMetrics(MultiFont f) {
        super(f);
    }

    /**
     * @return the character table that the font draws through
     */
    String getMap() {
        // The table comes from SymbolFont.getSymbolMap(); it must hold at least 256 chars, or the
        // lookups throw StringIndexOutOfBoundsException.
        return SymbolFont.getSymbolMap();
    }
    
    @Override
    public int charWidth(char ch) {
        String table = getMap();
        // font selection uses the original character, measurement the mapped one
        char mapped = ch;
        if (ch <= 0xFF) {
            char n = table.charAt(ch);
            if (n != 0) {
                mapped = n;
            }
        } else if (0xF000 <= ch && ch <= 0xF0FF) {
            char n = table.charAt(ch - 0xF000);
            if (n != 0) {
                mapped = n;
            }
        }
        
        MultiFont f = (MultiFont) font;
        if (f.fontRanges == null) {
            return metricsByFont[0].charWidth(mapped);
        }
        for (int i = 0; i < f.fontRanges.length; i++) {
            if (f.fontRanges[i].contains(ch)) {
                return metricsByFont[i].charWidth(mapped);
            }
        }
        return metricsByFont[metricsByFont.length - 1].charWidth(mapped);
    }
    
    @Override
    public int charsWidth(char data[], int off, int len) {
        String table = getMap();
        // The clone keeps chars outside [off, off + len) as they are; only the measured slice is
        // mapped.
        char[] ch = data.clone();
        for (int i = off; i < off + len; i++) {
            if (data[i] <= 0xFF) {
                char n = table.charAt(data[i]);
                if (n != 0) {
                    ch[i] = n;
                }
            } else if (0xF000 <= data[i] && data[i] <= 0xF0FF) {
                char n = table.charAt(data[i] - 0xF000);
                if (n != 0) {
                    ch[i] = n;
                }
            }
        }
        MultiFont f = (MultiFont) font;
        if (f.fontRanges == null) {
            return super.metricsByFont[0].charsWidth(ch, off, len);
        }
        int start, length, i, ret, current, previous;
        for (ret = 0, start = i = off, length = off + len, current = previous = -1; i < length;) {
            for (current = 0; current < f.fontRanges.length; current++) {
                // Runs are split by the original data[i], while each run's width is measured on
                // the mapped copy at the same positions.
                if (f.fontRanges[current].contains(data[i])) {
                    break;
                }
            }
            if (current != previous) {
                if (previous != -1) {
                    ret += super.metricsByFont[previous].charsWidth(ch, start, i - start);
                    start = i;
                }
                previous = current;
            }
            i++;
        }
        if (i != start) {
            ret += super.metricsByFont[current].charsWidth(ch, start, i - start);
        }
        return ret;
    }
}
