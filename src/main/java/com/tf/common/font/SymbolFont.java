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
	
	private static String symbolMap = "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000" +
		"\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000" +
		"\u0020\u0021\u2200\u0023\u2203\u0025\u0026\u220B\u0028\u0029\u002A\u002B\u002C\u002D\u002E\u002F" +
		"\u0030\u0031\u0032\u0033\u0034\u0035\u0036\u0037\u0038\u0039\u003A\u003B\u003C\u003D\u003E\u003F" +
		"\u2245\u0391\u0392\u03A7\u0394\u0395\u03A6\u0393\u0397\u0399\u03D1\u039A\u039B\u039C\u039D\u039F" +
		"\u03A0\u0398\u03A1\u03A3\u03A4\u03A5\u03C2\u03A9\u039E\u03A8\u0396\u005B\u2234\u005D\u22A5\u005F" +
		"\u0305\u03B1\u03B2\u03C7\u03B4\u03B5\u03D5\u03B3\u03B7\u03B9\u03C6\u03BA\u03BB\u03BC\u03BD\u03BF" +
		"\u03C0\u03B8\u03C1\u03C3\u03C4\u03C5\u03D6\u03C9\u03BE\u03C8\u03B6\u007B\u007C\u007D\u007E\u0000" +
		"\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000" +
		"\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000" +
		"\u20AC\u03D2\u2032\u2264\u2044\u221E\u0192\u2663\u2666\u2665\u2660\u2194\u2190\u2191\u2192\u2193" +
		"\u00B0\u00B1\u2033\u2265\u00D7\u221D\u2202\u0000\u00F7\u2260\u2261\u2248\u2026\u2502\u2500\u21B5" +
		"\u2135\u2111\u211C\u2118\u2297\u2295\u2205\u2229\u222A\u2283\u2287\u2284\u2282\u2286\u2208\u2209" +
		"\u2220\u2207\u00AE\u00A9\u2122\u220F\u221A\u2022\u00AC\u2227\u2228\u21D4\u21D0\u21D1\u21D2\u21D3" +
		"\u25CA\u2329\u0000\u0000\u0000\u2211\u239B\u239C\u239D\u23A1\u23A2\u23A3\u23A7\u23A8\u23A9\u23AA" +
		"\u0000\u232A\u222B\u2320\u23AE\u2321\u239E\u239F\u23A0\u23A4\u23A5\u23A6\u23AB\u23AC\u23AD\u0000";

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
    char[] newS = s.clone();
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
