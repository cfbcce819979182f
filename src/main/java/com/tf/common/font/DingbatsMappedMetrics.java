package com.tf.common.font;

import java.awt.Graphics;

/**
 * The metrics of a DingbatsMappedFont, measured through its character table.
 */
class DingbatsMappedMetrics extends MappedDingbatsFontMetrics {

    private static final long serialVersionUID = -6793410126325838420L;

    public DingbatsMappedMetrics(MultiFont f, Graphics base) {
        super(f, base);
    }

    public DingbatsMappedMetrics(MultiFont f) {
        super(f);
    }

    @Override
    String getMap() {
        return DingbatsMappedFont.getMapping();
    }
}
