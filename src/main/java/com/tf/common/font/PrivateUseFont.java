/*
 * A MultiFont that moves every char from 0x00 to 0xFF up by 0xF000 before drawing, measuring or
 * checking it, so single-byte text reads the font's 0xF000–0xF0FF private-use slots. Other chars
 * pass through unchanged. Its renderers are PrivateUseMetrics built from this font.
 */
package com.tf.common.font;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.Map;

public class PrivateUseFont extends MultiFont {

    private static final long serialVersionUID = 255461748196329053L;
    
    static FontMapper fallbackMapper = new PrivateUseFontMapper();

    /**
     * One fallback mapper paired with one SansSerif fallback of the same style and size.
     */
    protected PrivateUseFont(String name, int style, int size) {
        super(name, style, size, new FontMapper[] {
            fallbackMapper
        }, new Font[] {
            FontNames.getFont("SansSerif", style, size)
        });
    }
    
    protected PrivateUseFont(Map attributes, FontMapper[] mapper, Font[] fallbackFonts) {
        super(attributes, mapper, fallbackFonts);
    }
    
    @Override
    protected Font createFont(Map attributes, FontMapper[] mapper, Font[] fallbackFonts) {
        return new PrivateUseFont(attributes, mapper, fallbackFonts);
    }
    @Override
    protected void drawBase(Graphics2D g2, String str, float x, float y) {
        char[] ch = str.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            if (ch[i] <= 0xFF) {
                // Example: 'A' (0x41) becomes 0xF041; the addition cannot overflow because the
                // char is at most 0xFF.
                ch[i] += 0xF000;
            }
        }
        str = new String(ch);
        super.drawBase(g2, str, x, y);
    }
    
    @Override
    public boolean canDisplayBase(char c) {
        if (c <= 0xFF) {
            c += 0xF000;
        }
        return super.canDisplayBase(c);
    }
    
    @Override
    public Rectangle2D getBaseStringBounds(char[] text, int start, int end, FontRenderContext frc) {
        // Works on a clone and shifts only [start, end), leaving the caller's array untouched.
        char[] ch = text.clone();
        for (int i = start; i < end; i++) {
            if (ch[i] <= 0xFF) {
                ch[i] += 0xF000;
            }
        }
        return super.getBaseStringBounds(ch, start, end, frc);
    }
    
    @Override
    public CompositeFontMetrics createRenderer(Graphics base) {
        return new PrivateUseMetrics(this, base);
    }
    
    @Override
    public CompositeFontMetrics getRenderer() {
        return new PrivateUseMetrics(this);
    }
}
