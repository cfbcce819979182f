/*
 * Paints popup menu separators. A vertical separator is a foreground line with a background line
 * beside it. A horizontal one first repaints the 23-pixel icon-area gradient, so the strip down
 * the left of the menu runs through the separator, and then draws its two-tone line from x = 28.
 */
package com.tf.common.control.laf.basic;

import com.tf.common.awt.BevelPainter;
import com.tf.common.control.laf.TFTheme;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPopupMenuSeparatorUI;

public class TFBasicPopupMenuSeparatorUI extends BasicPopupMenuSeparatorUI {
    
    /**
     * @see javax.swing.plaf.basic.BasicSeparatorUI#createUI(javax.swing.JComponent)
     */
    public static ComponentUI createUI(JComponent c) {
        return new TFBasicPopupMenuSeparatorUI();
    }
    
    /**
     * @see javax.swing.plaf.ComponentUI#paint(java.awt.Graphics, javax.swing.JComponent)
     */
    public void paint(Graphics g, JComponent c) {
        Dimension s = c.getSize();
        if (((JSeparator)c).getOrientation() == JSeparator.VERTICAL) {
            g.setColor(c.getForeground());
            g.drawLine(0, 0, 0, s.height);
            g.setColor(c.getBackground());
            g.drawLine(1, 0, 1, s.height);
        } else { // Horizontal
            // Both top rows are first covered with the menu background, so no line shows between
            // the strip and x = 28.
            g.setColor(TFTheme.getMenuBackground());
            g.drawLine(0, 0, s.width, 0);
            g.drawLine(0, 1, s.width, 1);
            
            BevelPainter.paintGradient(1, g, 0, 0, 23, s.height,
                    TFTheme.getMenuIconAreaStartColor(), TFTheme.getMenuIconAreaEndColor());
            
            g.setColor(c.getForeground());
            // The line starts at 28, which keeps the strip (x 0 to 22) and a small margin clear.
            // Foreground on row 0 and background on row 1 give a two-tone line.
            g.drawLine(28, 0, s.width, 0);
            g.setColor(c.getBackground());
            g.drawLine(28, 1, s.width, 1);
        }
    }
}
