package com.tf.common.font;

import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Locale;

/**
 * A font provider.
 */
public interface FontProvider {
  
  /**
   * Returns all of the font family names provided by the receiver.
   */
  String[] getFamilyNames();
  
  /**
   * Returns all of the localized font family names provided by the receiver.
   */
  String[] getFamilyNames(Locale targetLocale);
  
  /**
   * Returns just the logical font family names provided by the receiver.
   */
  String[] getLogicalFamilyNames();
  
  /**
   * Returns just the physical font family names provided by the receiver.
   */
  String[] getPhysicalFamilyNames();

  /**
   * Returns the default font family name provided by the receiver.
   */
  String getDefaultFamily();
  
  /**
   * Returns the default localized font family name provided by the receiver.
   */
  String getDefaultFamily(Locale targetLocale);
  
  /**
   * Returns the default serif font family name provided by the receiver.
   */
  String getDefaultSerifFamily();
  
  /**
   * Returns the default localized serif font family name provided by the receiver.
   */
  String getDefaultSerifFamily(Locale targetLocale);
  
  /**
   * Returns the default sans serif font family name provided by the receiver.
   */
  String getDefaultSansFamily();
  
  /**
   * Returns the default localized sans serif font family name provided by the receiver.
   */
  String getDefaultSansFamily(Locale targetLocale);
  
  /**
   * Returns <code>true</code> if the given family name is available.
   */
  boolean isAvailable(String familyName);
  
  /**
   * Returns <code>true</code> if the given family name is supported by
   * the receiver.
   */
  boolean isSupported(String familyName);
  
  FontInfo getFontInfo(String familyName);
  
  Font createFont(String familyName, int style, float size);
  
  FontMetrics getFontMetrics2(String familyName, int style, float size);
  
  FontMetrics getScaledFontMetrics(String familyName, int style, float size);
  
  FontMetrics getFontMetrics3(Font font);

  String[] getSortedFontNames();

  String[] getSortedFontNames(Locale targetLocale);

  String[] getFontNamesWithLocales();

  String getLocalizedName(Locale locale, String familyName);

}
