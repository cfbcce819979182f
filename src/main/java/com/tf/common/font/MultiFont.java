package com.tf.common.font;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextAttribute;
import java.awt.font.TransformAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.CharacterIterator;
import java.util.HashMap;
import java.util.Map;

/**
 * A class representing a font with multiple ranges, each using a
 * different font.
 */
public class MultiFont extends Font implements Cloneable {

  private static final long serialVersionUID = -904842875248919726L;

  protected FontMapper[] fontRanges;
  protected Font[] fallbackFonts;
  private String familyName;
  
  public MultiFont(String fontName, int fontStyle, int fontSize) {
    super(fontName, fontStyle, fontSize);
  }

  public MultiFont(String fontName, int fontStyle, int fontSize, FontMapper mapper, Font secondaryFont) {
    super(fontName, fontStyle, fontSize);
    this.fontRanges = new FontMapper[] { mapper };
    this.fallbackFonts = new Font[] { secondaryFont };
  }

  public MultiFont(String fontName, int fontStyle, int fontSize, FontMapper[] ranges, Font[] fonts) {
    super(fontName, fontStyle, fontSize);

    this.fontRanges = ranges;
    this.fallbackFonts = fonts;
  }
  
  /**
   * Constructs a new <code>Font</code> from the specified 
   * <code>Map</code> of attributes.
   * @param attributes the attributes to assign to the new
   * <code>Font</code>.
   * @see java.awt.font.TextAttribute
   * @see java.awt.Font#getAttributes
   */
  public MultiFont(Map attributes) {
    super(attributes);
  }

  public MultiFont(Map attributes, FontMapper mapper, Font secondaryFont) {
    super(attributes);
    this.fontRanges = new FontMapper[] { mapper };
    this.fallbackFonts = new Font[] { secondaryFont };
  }
  
  public MultiFont(Map attributes, FontMapper[] ranges, Font[] fonts) {
    super(attributes);
    this.fontRanges = ranges;
    this.fallbackFonts = fonts;
  }
  
  /**
   * Use this method to create or derive new subclasses of MultiFont.
   * @param attrs The attributes to assign to the new Font
   * @param ranges the FontRanges
   * @param fonts the secondary fonts for each range
   */
  protected Font createFont(Map attrs, FontMapper[] ranges, Font[] fonts) {
    return new MultiFont(attrs, ranges, fonts);
  }
  
  public Font deriveFont(float size) {
    Map attrs = getAttributes();
    attrs.put(TextAttribute.SIZE, size);

    Font[] newFonts = null;
    if (this.fallbackFonts != null) {
      newFonts = new Font[this.fallbackFonts.length];
      for (int i = 0; i < newFonts.length; i++) {
        newFonts[i] = this.fallbackFonts[i].deriveFont(size);
      }
    }
    return createFont(attrs, this.fontRanges, newFonts);
  }

  public Font deriveFont(int style) {
    Map attrs = getAttributes();
    if ((style & Font.BOLD) != 0) {
      attrs.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
    }
    else {
      attrs.remove(TextAttribute.WEIGHT);
    }
    if ((style & Font.ITALIC) != 0) {
      attrs.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
    }
    else {
      attrs.remove(TextAttribute.POSTURE);
    }

    Font[] newFonts = null;
    if (this.fallbackFonts != null) {
      newFonts = new Font[this.fallbackFonts.length];
      for (int i = 0; i < newFonts.length; i++) {
        newFonts[i] = this.fallbackFonts[i].deriveFont(style);
      }
    }
    return createFont(attrs, this.fontRanges, newFonts);
  }
  
  public Font deriveFont(int style, float size) {
    Map attrs = getAttributes();
    if ((style & Font.BOLD) != 0) {
      attrs.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
    }
    else {
      attrs.remove(TextAttribute.WEIGHT);
    }
    if ((style & Font.ITALIC) != 0) {
      attrs.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
    }
    else {
      attrs.remove(TextAttribute.POSTURE);
    }
    attrs.put(TextAttribute.SIZE, size);

    Font[] newFonts = null;
    if (this.fallbackFonts != null) {
      newFonts = new Font[this.fallbackFonts.length];
      for (int i = 0; i < newFonts.length; i++) {
        newFonts[i] = this.fallbackFonts[i].deriveFont(style, size);
      }
    }
    return createFont(attrs, this.fontRanges, newFonts);
  }
  
  public Font deriveFont(AffineTransform trans) {
    Map attrs = getAttributes();
    if (trans.isIdentity()) {
      attrs.remove(TextAttribute.TRANSFORM);
    }
    else {
      attrs.put(TextAttribute.TRANSFORM, new TransformAttribute(trans));
    }

    Font[] newFonts = null;
    if (this.fallbackFonts != null) {
      newFonts = new Font[this.fallbackFonts.length];
      for (int i = 0; i < newFonts.length; i++) {
        newFonts[i] = this.fallbackFonts[i].deriveFont(trans);
      }
    }
    return createFont(attrs, this.fontRanges, newFonts);
  }  
  
  public Font deriveFont(Map attribs) {
    Map attrs = getAttributes();

    AttributedCharacterIterator.Attribute[] attr = getAvailableAttributes();

    for (int i = 0; i < attr.length; i++) {
      Object v;
      
      if ((v = attribs.get(attr[i])) != null) {
        attrs.put(attr[i], v);
      }
    }

    Font[] newFonts = null;
    if (this.fallbackFonts != null) {
      newFonts = new Font[this.fallbackFonts.length];
      for (int i = 0; i < newFonts.length; i++) {
        newFonts[i] = this.fallbackFonts[i].deriveFont(attribs);
      }
    }
    return createFont(attrs, this.fontRanges, newFonts);
  }
  
  // Per-character bounds caches used with fractional metrics
  private Rectangle2D[] charBoundsCache;
  private HashMap wideCharBoundsCache;

  CompositeFontMetrics renderer;

  /**
   * Returns true if the base font, without the fallback ranges,
   * can display <code>c</code>.
   *
   * @param c the character to render
   * @return whether the base font can display the character
   */
  public boolean canDisplayBase(char c) {
    return super.canDisplay(c);
  }
  
  // supporting range fallback
  public boolean canDisplay(char c) {
    if (this.fontRanges == null) {
      return canDisplayBase(c);
    }
    
    if (canDisplayBase(c)) {
      return true;
    }
    
    // Now look in the fallback fonts
    for (int i = 0; i < this.fontRanges.length; i++) {
      if (this.fontRanges[i].canDisplay(c)) {
        return true;
      }
    }

    return false;
  }
  
  /**
   * Returns an index of the first character in <code>sb</code>
   * which cannot correctly be displayed with this font, including
   * range support, or <code>-1</code> if all characters can
   * be displayed.
   *
   * @param sb the character sequence to render
   * @return index of the first character that can not be rendered,
   * or <code>-1</code>.
   */
  public int canDisplayUpTo(String sb) {
    for (int i = 0, n = sb.length(); i < n; i++) {
      if (!this.canDisplay(sb.charAt(i))) {
        return i;
      }
    }

    return -1;
  }
  
  /**
   * Returns an index of the first character in <code>c</code>
   * which cannot correctly be displayed with this font, including
   * range support, or <code>-1</code> if all characters can
   * be displayed.
   *
   * @param c the character buffer to render
   * @param start the first index to check
   * @param limit the end index
   * @return index of the first character that can not be rendered,
   * or <code>-1</code>.
   */
  public int canDisplayUpTo(char[] c, int start, int limit) {
    int i = start;
    while (i < limit && this.canDisplay(c[i])) {
      i++;
    }

    return (i == limit) ? -1 : i;
  }
  
  /**
   * Returns an index of the first character in <code>iter</code>
   * which cannot correctly be displayed with this font, including
   * range support, or <code>-1</code> if all characters can
   * be displayed.
   *
   * @param iter the character iterator to render
   * @param start the beginning of the iterator
   * @param limit the end of the iterator
   * @return index of the first character that can not be rendered,
   * or <code>-1</code>.
   */
  public int canDisplayUpTo(CharacterIterator iter, int start, int limit) {
    char c = iter.setIndex(start);

    while (iter.getIndex() < limit && this.canDisplay(c)) {
      c = iter.next();
    }

    int rval = iter.getIndex();

    if (rval == limit) {
      return -1;
    }

    return rval;
  }

  public Rectangle2D getMaxCharBounds(FontRenderContext context) {
    if (this.fontRanges == null) {
      return super.getMaxCharBounds(context);
    }

    Rectangle2D rval = super.getMaxCharBounds(context);

    for (int i = 0; i < this.fallbackFonts.length; i++) {
      Rectangle2D bounds = this.fallbackFonts[i].getMaxCharBounds(context);
      rval.add(bounds);
    }

    return rval;
  }
  
  public Rectangle2D getStringBounds(String str, FontRenderContext frc) {
    char[] chars = str.toCharArray();

    return getStringBounds(chars, 0, chars.length, frc);
  }

  public Rectangle2D getStringBounds(String str, int beginIndex, int limit, FontRenderContext frc) {
    return getStringBounds(str.substring(beginIndex, limit), frc);
  }
  
  public Rectangle2D getBaseStringBounds(char[] s, int beginIndex, int limit, FontRenderContext frc) {
    return super.getStringBounds(s, beginIndex, limit, frc);
  }
  
  /** 
   * Returns the logical bounds of the characters indexed in the 
   * specified character array in the 
   * specified <code>FontRenderContext</code>.
   *
   * @param s the specified character array
   * @param beginIndex the initial offset in <code>s</code>
   * @param limit the end offset in <code>s</code>
   * @param frc the specified <code>FontRenderContext</code>
   * @return a <code>Rectangle2D</code> that is the bounding box of the
   *          specified characters in the
   *	      specified <code>FontRenderContext</code>.
   * @see       java.awt.font.FontRenderContext
   * @throws IndexOutOfBoundsException if <code>beginIndex</code> is 
   *           less than zero, or if <code>limit</code> is 
   *           greater than the length of <code>s</code>, or 
   *	       if <code>beginIndex</code> is greater than
   *           <code>limit</code>
   */
  public Rectangle2D getStringBounds(char[] s, int beginIndex, int limit, FontRenderContext frc) {
    if (beginIndex < 0) {
      throw new IndexOutOfBoundsException("beginIndex: " + beginIndex);
    }
    if (limit > s.length) {
      throw new IndexOutOfBoundsException("limit: " + limit);
    }
    if (beginIndex > limit) {
      throw new IndexOutOfBoundsException("range length: " + (limit - beginIndex));
    }
    
    if ((frc != null) && (frc.usesFractionalMetrics())) {
      /*
       * With fractional metrics the bounds of each character are cached
       * and combined: the widths are summed, the top is the smallest y
       * and the height is the largest height of any character.
       */
      double xO, yO, wO, hO, xP, yP, wP, hP, xC, yC, wC, hC;
      xO = yO = wO = hO = xC = yC = wC = hC = xP = yP = wP = hP = 0.0;
      Rectangle2D.Float bounds = new Rectangle2D.Float();
      char hashChar = 0;
      Rectangle2D s2D;

      for (int i = beginIndex; i < limit; i++) {
        if ((hashChar = s[i]) < 256) {
          if (charBoundsCache == null) {
            charBoundsCache = new Rectangle2D.Float[256];
          }
          s2D = charBoundsCache[hashChar];
          if (s2D == null) {
            s2D = getSegmentedBounds(s, i, (i + 1), frc);
            charBoundsCache[hashChar] = s2D;
          }
        }
        else { // wide char
          if (wideCharBoundsCache == null) {
            wideCharBoundsCache = new HashMap(256);
          }
          s2D = (Rectangle2D)wideCharBoundsCache.get(hashChar + "");
          if (s2D == null) {
            s2D = getSegmentedBounds(s, i, (i + 1), frc);
            wideCharBoundsCache.put(hashChar + "", s2D);
          }
        }

        if (beginIndex == limit - 1) {
          return s2D;
        }

        if (beginIndex == i) { // on the first char
          bounds.setRect(0, 0, 0, 0);
        }

        xC = 0;
        yC = s2D.getY();
        wC = s2D.getWidth();
        hC = s2D.getHeight();
        xP = bounds.x;
        yP = bounds.y;
        wP = bounds.width;
        hP = bounds.height;
        // keep the left edge
        xO = xP;
        // the origin is the minimum y value of any char
        yO = (yP < yC) ? yP : yC;
        // new width is the previous total width plus the current char width
        wO = xC + wC + wP;
        // the height of the rect is the largest height of any char
        hO = (hP > hC) ? hP : hC;
        bounds.setRect(xO, yO, wO, hO);
      }
      return bounds;
    }
    else {
      return getSegmentedBounds(s, beginIndex, limit, frc);
    }
  }

  protected Rectangle2D getSegmentedBounds(char[] s, int beginIndex, int limit, FontRenderContext frc) {

    if (fontRanges == null) {
      return getBaseStringBounds(s, beginIndex, limit, frc);
    }

    Rectangle2D.Float bounds = new Rectangle2D.Float();

    int i = beginIndex;
    int runStart = beginIndex;
    int currentFont = -1;
    int newFont = 0;

    for (; i < limit; i++) {

      // Find the first range that can display this character
      for (newFont = 0; newFont < fontRanges.length; newFont++) {
        if (fontRanges[newFont].canDisplay(s[i])) {
          break;
        }
      }

      if (newFont != currentFont) {
        if (currentFont != -1) {
          Rectangle2D b;
          
         b = (currentFont == fontRanges.length) ? 
           getBaseStringBounds(s, runStart, i, frc) :
            fallbackFonts[currentFont].getStringBounds(s, runStart, i, frc);

          bounds.setRect(bounds.x, Math.min(bounds.y, b.getY()), bounds.width + b.getWidth(),
              Math.max(bounds.height, b.getHeight()));

          runStart = i;
        }
        currentFont = newFont;
      }

    }

    if (i != runStart) {
      // Close off the last run of text
      Rectangle2D b;
      
     b = (newFont == fontRanges.length) ? 
        getBaseStringBounds(s, runStart, i, frc) :
        fallbackFonts[newFont].getStringBounds(s, runStart, i, frc);

      bounds.setRect(bounds.x, Math.min(bounds.y, b.getY()), bounds.width + b.getWidth(),
          Math.max(bounds.height, b.getHeight()));
    }

    return bounds;
  }
  
  public Rectangle2D getStringBounds(CharacterIterator iter, int beginIndex,
      int limit, FontRenderContext frc) {

    int start = iter.getBeginIndex();
    int end = iter.getEndIndex();

    if (beginIndex < start) {
      throw new IndexOutOfBoundsException("beginIndex: " + beginIndex);
    }
    if (limit > end) {
      throw new IndexOutOfBoundsException("limit: " + limit);
    }
    if (beginIndex > limit) {
      throw new IndexOutOfBoundsException("range length: " + (limit - beginIndex));
    }

    char[] s = new char[limit - beginIndex];

    iter.setIndex(beginIndex);

    for (int c = 0; c < s.length; c++) {
      s[c] = iter.current();
      iter.next();
    }

    return getStringBounds(s, 0, s.length, frc);
  }  
  
  /**
   * Used by drawBytes()
   */
  public void drawStringInt(Graphics2D g2d, String chars, int x, int y) {
    drawSegments(g2d, chars, x, y);
  }
  
  public void drawSegments(Graphics2D g2d, String chars, float x, float y) {
    if (this.fontRanges == null) {
      drawBase(g2d, chars, x, y);
      return;
    }

    Font origFont = g2d.getFont();

    int i = 0;
    int startIndex = i;
    int totalLength = chars.length();

    int currentFont = -1;
    int newFont = 0;

    for (; i < totalLength; i++) {

      // Find the first range that can display this character
      for (newFont = 0; newFont < this.fontRanges.length; newFont++) {
        if (this.fontRanges[newFont].canDisplay(chars.charAt(i))) {
          break;
        }
      }

      if (newFont != currentFont) {

        if (currentFont != -1) {
          String run = chars.substring(startIndex, i);
          FontRenderContext frc = g2d.getFontRenderContext();

          if (currentFont == this.fontRanges.length) {
            g2d.setFont(this);
            drawBase(g2d, run, x, y);
            x += (float) super.getStringBounds(run, frc).getWidth();
          }
          else {
            Font secondaryFont = this.fallbackFonts[currentFont];
            g2d.setFont(secondaryFont);
            if (secondaryFont instanceof MultiFont) {
              ((MultiFont) secondaryFont).drawSegments(g2d, run, x, y);
            }
            else {
              drawBase(g2d, run, x, y);
            }
            x += (float) secondaryFont.getStringBounds(run, frc).getWidth();
          }

          startIndex = i;
        }

        currentFont = newFont;
      }

    }

    if (i != startIndex) {

      String run = chars.substring(startIndex, i);

      if (newFont == this.fontRanges.length) {
        g2d.setFont(this);
        drawBase(g2d, run, x, y);
      }
      else {
        Font secondaryFont = this.fallbackFonts[newFont];
        g2d.setFont(secondaryFont);
        if (secondaryFont instanceof MultiFont) {
          ((MultiFont) secondaryFont).drawSegments(g2d, run, x, y);
        }
        else {
          drawBase(g2d, run, x, y);
        }        
      }
    }

    g2d.setFont(origFont);    
  }

  public void drawChars(Graphics2D g2d, char[] data, int offset, int length, int x, int y) {
    drawSegments(g2d, (new String(data, offset, length)), x, y);
  }

  public void drawCharsAt(Graphics2D g2d, char[] data, int offset, int length, float x, float y) {
    drawSegments(g2d, (new String(data, offset, length)), x, y);
  }

  public void drawBytes(Graphics2D g2d, byte[] data, int offset, int length, int x, int y) {
    drawStringInt(g2d, (new String(data, offset, length)), x, y);
  }

  public void drawIterator(Graphics2D g2d, AttributedCharacterIterator iterator, int x, int y) {
    g2d.drawString(iterator, x, y);
  }

  public void drawIteratorAt(Graphics2D g2d, AttributedCharacterIterator iterator, float x, float y) {
    g2d.drawString(iterator, x, y);
  }

  public void drawGlyphs(Graphics2D g2d, GlyphVector vector, float x, float y) {
    g2d.drawGlyphVector(vector, x, y);
  }

  protected void drawBase(Graphics2D g2d, String s, float x, float y) {
    g2d.drawString(s, x, y);
  }

  public CompositeFontMetrics createRenderer(Graphics g2d) {
    return new CompositeFontMetrics(this, g2d);
  }

  /**
   * Return a font renderer suitable for use through the FontMetrics
   * class.
   */
  public CompositeFontMetrics getRenderer() {
    if (this.renderer == null) {
      this.renderer = new CompositeFontMetrics(this);
    }
    return this.renderer;
  }

  // Return the fallback fonts
  public Font[] getFallbackFonts() {
    return this.fallbackFonts;
  }
  
  // Caches the family name of the base font
  public String getFamily() {
    if (this.familyName == null) {
      this.familyName = super.getFamily();
    }

    return this.familyName;
  }

  public String toString(){
    String rval = "MultiFont[" + super.toString();
    if (this.fallbackFonts != null) {
      for (int i = 0; i < this.fallbackFonts.length; i++) {
        rval = rval + ", " + this.fallbackFonts[i].toString();
      }
    }
    return rval + "]";
  }

  public FontMapper[] getFontRanges(){
    return this.fontRanges;
  }
  
}
