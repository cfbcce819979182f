/*
 * Replaces each backslash (U+005C) with the yen sign (U+00A5) just before text reaches the base
 * font, both when drawing a run and when measuring base-font bounds, so painted width and measured
 * width match. Range selection inherited from MultiFont still sees the original backslash. Metrics
 * come from YenSignFontMetrics.
 */
package com.tf.common.font;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

/**
 * Treats the backslash as a yen
 */

public class BackslashYenFont extends MultiFont {

	private static final long serialVersionUID = 3690780813951197092L;

public BackslashYenFont(String fontName, int fontStyle, int fontSize) {
    super(fontName, fontStyle,fontSize);
  }
  	
  protected void drawBase(Graphics2D g2d, String s, float x, float y) {
    char[] chars = s.toCharArray();
	for (int i = 0; i < chars.length; i++) {
      if (chars[i] == 0x005c) {
        chars[i] = 0x00a5;
      }
    }
	super.drawBase(g2d, new String(chars), x, y);
  }

  public Rectangle2D getBaseStringBounds(char[] s, int beginIndex, int limit, FontRenderContext frc) {
    // Cloning keeps the caller's array unchanged; only indices from beginIndex up to limit are
    // swapped.
    char[] newS = s.clone();
    for (int i = beginIndex; i < limit; i++) {
      if (s[i] == 0x005c) {
        newS[i] = 0x00a5;
      }
    }
    return super.getBaseStringBounds(newS, beginIndex, limit, frc);
  }
  
  public CompositeFontMetrics createRenderer(Graphics g2d) {
    return new YenSignFontMetrics(this, g2d);
  }

  /**
   * Builds a new metrics object on every call rather than caching it.
   */
  public CompositeFontMetrics getRenderer() {
    return new YenSignFontMetrics(this);
  }

}
