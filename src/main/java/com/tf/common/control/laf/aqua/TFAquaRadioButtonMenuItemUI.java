/*
 * Paints the highlight behind a radio-button menu item, the same one-pixel inset fill plus outline
 * in the selection-rectangle color, when the item is armed or is a menu under the pointer.
 */
package com.tf.common.control.laf.aqua;

import com.tf.common.control.laf.basic.TFBasicRadioButtonMenuItemUI;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.plaf.ComponentUI;

public class TFAquaRadioButtonMenuItemUI extends TFBasicRadioButtonMenuItemUI {
    public static ComponentUI createUI(JComponent x) {
        return new TFAquaRadioButtonMenuItemUI();
    }

    @Override
    protected void paintBackground(Graphics g, JMenuItem item, Color bgColor) {
        ButtonModel model = item.getModel();
        Color oldColor = g.getColor();
        int menuWidth = item.getWidth();
        int menuHeight = item.getHeight();

        // Selection state alone does not highlight here, so a checked radio item gets no
        // background unless it is armed.
        if (model.isArmed() || (item instanceof JMenu && model.isRollover())) {
            g.setColor(bgColor);
            g.fillRect(1, 1, menuWidth - 3, menuHeight - 3);
            g.setColor(selectionRectangle);
            g.drawRect(1, 1, menuWidth - 3, menuHeight - 3);
        }

        g.setColor(oldColor);
    }
}
