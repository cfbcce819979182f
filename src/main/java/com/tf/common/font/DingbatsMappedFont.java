/*
 * A MultiFont that draws, measures and tests characters after translating them through the
 * Dingbats mapping table. Each base operation replaces a char in 0x00–0xFF with the table entry at
 * that value, and a char in 0xF000–0xF0FF with the entry at its low byte. A zero entry leaves the
 * char unchanged, and any other char passes through as is. Its renderers are DingbatsMappedMetrics
 * built from this font.
 */
package com.tf.common.font;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.Map;

public class DingbatsMappedFont extends MultiFont {
    
    private static final long serialVersionUID = 4929584390556774264L;
    
    /**
     * The same String object DingbatsFont uses; it holds 256 entries, so both lookup forms stay in
     * bounds.
     */
    private static String mapping = DingbatsFont.getMapping();
    
    protected DingbatsMappedFont(int style, int size) {
        super("Zapf Dingbats", style, size);
    }
    
    protected DingbatsMappedFont(Map attributes, FontMapper[] mapper, Font[] fallbackFonts) {
        super(attributes, mapper, fallbackFonts);
    }
    
    @Override
    protected Font createFont(Map attributes, FontMapper[] mapper, Font[] fallbackFonts) {
        return new DingbatsMappedFont(attributes, mapper, fallbackFonts);
    }
    
    @Override
    protected void drawBase(Graphics2D g2, String str, float x, float y) {
        String table = mapping;
        char[] ch = str.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            if (ch[i] <= 0xFF) {
                char n = table.charAt(ch[i]);
                if (n != 0) {
                    ch[i] = n;
                }
            } else if (0xF000 <= ch[i] && ch[i] <= 0xF0FF) {
                char n = table.charAt(ch[i] - 0xF000);
                if (n != 0) {
                    ch[i] = n;
                }
            }
        }
        str = new String(ch);
        super.drawBase(g2, str, x, y);
    }
    
    @Override
    public boolean canDisplayBase(char c) {
        String table = mapping;
        if (c <= 0xFF) {
            char n = table.charAt(c);
            if (n != 0) {
                c = n;
            }
        } else if (0xF000 <= c && c <= 0xF0FF) {
            char n = table.charAt(c - 0xF000);
            if (n != 0) {
                c = n;
            }
        }
        return super.canDisplayBase(c);
    }
    
    @Override
    public Rectangle2D getBaseStringBounds(char[] text, int start, int end, FontRenderContext frc) {
        String table = mapping;
        // Clones the caller's array and maps only [start, end), so the caller's text is unchanged
        // and positions outside the range keep their chars for the base call.
        char[] ch = text.clone();
        for (int i = start; i < end; i++) {
            if (text[i] <= 0xFF) {
                char n = table.charAt(text[i]);
                if (n != 0) {
                    ch[i] = n;
                }
            } else if (0xF000 <= text[i] && text[i] <= 0xF0FF) {
                char n = table.charAt(text[i] - 0xF000);
                if (n != 0) {
                    ch[i] = n;
                }
            }
        }
        return super.getBaseStringBounds(ch, start, end, frc);
    }
    
    @Override
    public CompositeFontMetrics createRenderer(Graphics base) {
        return new DingbatsMappedMetrics(this, base);
    }
    
    @Override
    public CompositeFontMetrics getRenderer() {
        return new DingbatsMappedMetrics(this);
    }
    
    static String getMapping() {
        return mapping;
    }
}
