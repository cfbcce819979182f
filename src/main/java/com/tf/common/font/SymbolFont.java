package com.tf.common.font;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.Map;

/**
 * Symbol font that maps characters in 0x00-0xFF and 0xF000-0xF0FF
 * through a character table before using the base font.
 */
public class SymbolFont extends MultiFont {
  private static final long serialVersionUID = 3103235152098013941L;
	
	private static String symbolMap = "";

	protected SymbolFont(int fontStyle, int fontSize) {
		super("Symbol", fontStyle,fontSize);
	}	
	
	protected SymbolFont(Map attrs, FontMapper[] ranges, Font[] fonts) {
		super(attrs, ranges, fonts);
	}
	
  protected Font createFont(Map attrs, FontMapper[] ranges, Font[] fonts) {
	  return new SymbolFont(attrs, ranges, fonts);
  }
  
	protected void drawBase(Graphics2D g2d, String s, float x, float y) {

    String map = symbolMap;
    char[] chars = s.toCharArray();

    for (int i = 0; i < chars.length; i++) {
      if (chars[i] <= 0x00FF) { 
        char c = map.charAt(chars[i]);
        if (c != 0) {
          chars[i] = c;
        }
      }
      else if (0xF000 <= chars[i] && chars[i] <= 0xF0FF) {
        char c = map.charAt(chars[i] - 0xF000);
        if (c != 0) {
          chars[i] = c;
        }        
      }
    }
		super.drawBase(g2d, new String(chars), x, y);
	}

	public boolean canDisplayBase(char c) {
    String map = symbolMap;

    if (c <= 0x00FF) { 
      char newC = map.charAt(c);
      if (newC != 0) {
        c = newC;
      }
    }
    else if (0xF000 <= c && c <= 0xF0FF) {
      char newC = map.charAt(c - 0xF000);
      if (newC != 0) {
        c = newC;
      }        
    }
		
    return super.canDisplayBase(c);
	}
  
  public Rectangle2D getBaseStringBounds(char[] s, int beginIndex, int limit, FontRenderContext frc) {
    String map = symbolMap;
    char[] newS = (char[]) s.clone();
    for (int i = beginIndex; i < limit; i++) {
      if (s[i] <= 0x00FF) { 
        char c = map.charAt(s[i]);
        if (c != 0) {
          newS[i] = c;
        }
      }
      else if (0xF000 <= s[i] && s[i] <= 0xF0FF) {
        char c = map.charAt(s[i] - 0xF000);
        if (c != 0) {
          newS[i] = c;
        }        
      }
    }

    return super.getBaseStringBounds(newS, beginIndex, limit, frc);
  }

  public CompositeFontMetrics createRenderer(Graphics g2d) {
    return new MappedDingbatsFontMetrics(this, g2d);
  }

  public CompositeFontMetrics getRenderer() {
    return new MappedDingbatsFontMetrics(this);
  }
  
  static String getSymbolMap() {
    return symbolMap;
  }
}
