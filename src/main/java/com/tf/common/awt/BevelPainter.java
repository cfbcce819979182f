package com.tf.common.awt;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

/**
 * Paints the gradient fills of panels, menus and tool bars.
 */
public class BevelPainter {

    /**
     * Fills the rectangle with a gradient from color1 to color2. Style 1 runs left to right, 2
     * right to left, 3 top to bottom, 4 bottom to top, 5 and 6 along the diagonals from the top
     * corners, 7 and 8 back along them; 9 (across) and 10 (down) run from the middle out.
     */
    public static void paintGradient(int style, Graphics g, int x, int y, int w, int h, Color color1, Color color2) {
        float x1 = x, y1 = y, x2 = x, y2 = y;
        boolean cyclic = false;
        switch (style) {
        case 2:
            x1 = x + w;
            break;
        case 3:
            y2 = y + h;
            break;
        case 4:
            y1 = y + h;
            break;
        case 5:
            x2 = x + w;
            y2 = y + h;
            break;
        case 6:
            x1 = x + w;
            y2 = y + h;
            break;
        case 7:
            x1 = x + w;
            y1 = y + h;
            break;
        case 8:
            y1 = y + h;
            x2 = x + w;
            break;
        case 9:
            x1 = x + w / 2f;
            cyclic = true;
            break;
        case 10:
            y1 = y + h / 2f;
            cyclic = true;
            break;
        default:
            x2 = x + w;
            break;
        }
        Graphics2D g2 = (Graphics2D) g;
        Paint old = g2.getPaint();
        g2.setPaint(new GradientPaint(x1, y1, color1, x2, y2, color2, cyclic));
        g2.fillRect(x, y, w, h);
        g2.setPaint(old);
    }
}
