package com.tf.common.font;

import java.awt.Graphics;

/**
 * The metrics of a DingbatsFont, measured through the font's character table.
 */
class DingbatsMetrics extends MappedDingbatsFontMetrics {

    private static final long serialVersionUID = 5106293474581045473L;

    public DingbatsMetrics(MultiFont f, Graphics base) {
        super(f, base);
    }

    public DingbatsMetrics(MultiFont f) {
        super(f);
    }

    @Override
    String getMap() {
        return DingbatsFont.getCharMap((DingbatsFont) font);
    }
}
