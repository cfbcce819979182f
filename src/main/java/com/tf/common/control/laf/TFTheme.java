package com.tf.common.control.laf;

import java.awt.Color;

/**
 * The colours of the library's own controls and look-and-feel classes. Each colour has an index
 * into one palette, so a component can keep an index and look the colour up again later.
 */
public class TFTheme {

    /**
     * The theme of the flat Mac styling.
     */
    public static final int MAC_FLAT_THEME = 30;

    private static final Color[] PALETTE = {
        new Color(249, 248, 247),   //  0 menu background
        new Color(227, 239, 255),   //  1 menu icon strip, start
        new Color(135, 173, 228),   //  2 menu icon strip, end
        Color.BLACK,                //  3 menu selection foreground
        new Color(255, 238, 194),   //  4 menu selection background
        new Color(254, 128, 62),    //  5 pressed background
        new Color(0, 0, 128),       //  6 selection border
        Color.WHITE,                //  7 selection foreground
        new Color(56, 117, 215),    //  8 selection background
        new Color(221, 236, 254),   //  9 button edge, start
        new Color(129, 169, 226),   // 10 button edge, end
        new Color(158, 190, 245),   // 11 button, start
        new Color(59, 97, 156),     // 12 button, end
        new Color(255, 244, 204),   // 13 rollover, start
        new Color(255, 208, 145),   // 14 rollover, end
        new Color(239, 237, 222),   // 15 button corner
    };

    private TFTheme() {
    }

    /**
     * Returns the palette colour at the given index.
     */
    public static Color getColor(int index) {
        return PALETTE[index];
    }

    /**
     * Returns the theme in use, read from the system property <code>tf.theme</code> (0 when
     * unset); {@link #MAC_FLAT_THEME} selects the flat Mac styling.
     */
    public static int getThemeId() {
        return Integer.getInteger("tf.theme", 0).intValue();
    }

    public static Color getMenuBackground() { return getColor(0); }
    public static Color getMenuIconAreaStartColor() { return getColor(1); }
    public static Color getMenuIconAreaEndColor() { return getColor(2); }
    public static Color getMenuSelectionForeground() { return getColor(3); }
    public static Color getMenuSelectionBackground() { return getColor(4); }
    public static Color getPressedBackground() { return getColor(5); }
    public static Color getSelectionBorderColor() { return getColor(6); }
    public static Color getSelectionForeground() { return getColor(7); }
    public static Color getSelectionBackground() { return getColor(8); }
    public static Color getButtonEdgeStartColor() { return getColor(9); }
    public static Color getButtonEdgeEndColor() { return getColor(10); }
    public static Color getButtonStartColor() { return getColor(11); }
    public static Color getButtonEndColor() { return getColor(12); }
    public static Color getRolloverStartColor() { return getColor(13); }
    public static Color getRolloverEndColor() { return getColor(14); }
    public static Color getButtonCornerColor() { return getColor(15); }
}
