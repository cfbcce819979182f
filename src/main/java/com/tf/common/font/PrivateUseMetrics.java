package com.tf.common.font;

import java.awt.Graphics;

/**
 * The metrics of a PrivateUseFont: characters up to 0xFF are measured as 0xF000 plus the
 * character, the way the font draws them.
 */
class PrivateUseMetrics extends CompositeFontMetrics {

    private static final long serialVersionUID = -2185406318213530474L;

    public PrivateUseMetrics(MultiFont f, Graphics base) {
        super(f, base);
    }

    public PrivateUseMetrics(MultiFont f) {
        super(f);
    }

    @Override
    public int charWidth(char ch) {
        return super.charWidth(ch <= 0xFF ? (char) (ch + 0xF000) : ch);
    }

    @Override
    public int charsWidth(char data[], int off, int len) {
        char[] ch = data.clone();
        for (int i = off; i < off + len; i++) {
            if (ch[i] <= 0xFF) {
                ch[i] += 0xF000;
            }
        }
        return super.charsWidth(ch, off, len);
    }
}
