package com.tf.common.font;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.Map;

public class DingbatsFont extends MultiFont {
    
    /** 시리얼 버젼 */
    private static final long serialVersionUID = -8585766931258563846L;
    
    private static String mapping = "";
    
    static FontMapper fallbackMapper = new DefaultFontMapper2();
    
    private String charMap;

    protected DingbatsFont(int style, int size) {
        super("Zapf Dingbats", style, size, fallbackMapper, FontNames.getFont("SansSerif", style, size));
        this.charMap = mapping;
    }
    
    protected DingbatsFont(Map attributes, FontMapper[] mapper, Font[] fallbackFonts) {
        super(attributes, mapper, fallbackFonts);
        this.charMap = mapping;
    }
    
    @Override
    protected Font createFont(Map attributes, FontMapper[] mapper, Font[] fallbackFonts) {
        return new DingbatsFont(attributes, mapper, fallbackFonts);
    }
    
    @Override
    protected void drawBase(Graphics2D g2, String str, float x, float y) {
        char[] ch = str.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            if (ch[i] <= 0xFF) {
                char n = charMap.charAt(ch[i]);
                if (n != 0) {
                    ch[i] = n;
                }
            } else if (0xF000 <= ch[i] && ch[i] <= 0xF0FF) {
                char n = charMap.charAt(ch[i] - 0xF000);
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
        if (c <= 0xFF) {
            char n = charMap.charAt(c);
            if (n != 0) {
                c = n;
            }
        } else if (0xF000 <= c && c <= 0xF0FF) {
            char n = charMap.charAt(c - 0xF000);
            if (n != 0) {
                c = n;
            }
        }
        return super.canDisplayBase(c);
    }
    
    @Override
    public Rectangle2D getBaseStringBounds(char[] text, int start, int end, FontRenderContext frc) {
        char[] ch = text.clone();
        for (int i = start; i < end; i++) {
            if (text[i] <= 0xFF) {
                char n = charMap.charAt(text[i]);
                if (n != 0) {
                    ch[i] = n;
                }
            } else if (0xF000 <= text[i] && text[i] <= 0xF0FF) {
                char n = charMap.charAt(text[i] - 0xF000);
                if (n != 0) {
                    ch[i] = n;
                }
            }
        }
        return super.getBaseStringBounds(ch, start, end, frc);
    }
    
    @Override
    public CompositeFontMetrics createRenderer(Graphics base) {
        return new DingbatsMetrics(this, base);
    }
    
    @Override
    public CompositeFontMetrics getRenderer() {
        return new DingbatsMetrics(this);
    }
    
    static String getMapping() {
        return mapping;
    }
    
    static String getCharMap(DingbatsFont font) {
        return font.charMap;
    }
}
