/*
 * Measures a backslash as if it were the yen sign U+00A5, then applies the range-based width
 * lookup of CompositeFontMetrics.
 */
package com.tf.common.font;

import java.awt.Graphics;

class YenSignFontMetrics extends CompositeFontMetrics {
    
    private static final long serialVersionUID = 3727649532437237782L;

    public YenSignFontMetrics(MultiFont f, Graphics base) {
        super(f, base);
    }
    
    public YenSignFontMetrics(MultiFont f) {
        super(f);
    }
    
    @Override
    public int charWidth(char ch) {
        if (ch == '\\') {
            ch = '\u00A5';
        }
        return super.charWidth(ch);
    }
    
    @Override
    public int charsWidth(char data[], int off, int len) {
        // Replaces backslashes across the whole cloned array, not only the measured slice; the
        // caller's data is unchanged.
        char[] ch = data.clone();
        for (int i = 0; i < ch.length; i++) {
            if (ch[i] == '\\') {
                ch[i] = '\u00A5';
            }
        }
        return super.charsWidth(ch, off, len);
    }
}
