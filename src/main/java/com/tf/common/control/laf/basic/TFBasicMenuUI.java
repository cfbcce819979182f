package com.tf.common.control.laf.basic;

import com.tf.common.awt.BevelPainter;
import com.tf.common.control.laf.TFTheme;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuUI;

/**
 * Menu UI in the theme's colours. A submenu inside a popup continues the items' gradient icon
 * strip; an open, armed or rolled-over menu gets an outlined highlight.
 */
public class TFBasicMenuUI extends BasicMenuUI {

    protected Color selectionRectangle;

    public static ComponentUI createUI(JComponent c) {
        return new TFBasicMenuUI();
    }

    /**
     * @see javax.swing.plaf.basic.BasicMenuUI#installDefaults()
     */
    protected void installDefaults() {
        super.installDefaults();
        // Non-opaque because paintBackground paints what the menu shows behind its text.
        menuItem.setOpaque(false);
        selectionForeground = TFTheme.getMenuSelectionForeground();
        selectionBackground = TFTheme.getMenuSelectionBackground();
        selectionRectangle = TFTheme.getSelectionBorderColor();
    }

    /**
     * @see javax.swing.plaf.basic.BasicMenuItemUI#paintBackground(java.awt.Graphics,
     * javax.swing.JMenuItem, java.awt.Color)
     */
    protected void paintBackground(Graphics g, JMenuItem item, Color bgColor) {
        ButtonModel model = item.getModel();
        Color oldColor = g.getColor();
        int menuWidth = item.getWidth();
        int menuHeight = item.getHeight();

        if (!((JMenu) item).isTopLevelMenu()) {
            g.setColor(TFTheme.getMenuBackground());
            g.fillRect(0, 0, menuWidth, menuHeight);
            BevelPainter.paintGradient(1, g, 0, 0, 23, menuHeight, TFTheme
                    .getMenuIconAreaStartColor(), TFTheme.getMenuIconAreaEndColor());
        }

        if (model.isArmed() || model.isSelected() || model.isRollover()) {
            g.setColor(bgColor);
            g.fillRect(1, 1, menuWidth - 3, menuHeight - 3);
            g.setColor(selectionRectangle);
            g.drawRect(1, 1, menuWidth - 3, menuHeight - 3);
        }

        g.setColor(oldColor);
    }
}
