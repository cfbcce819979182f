/*
 * Paints the highlight behind a menu: the same inset fill and outline used for other items when
 * the menu is armed or selected, and for an enabled top-level menu under the pointer only while no
 * menu on its bar is open. Items that are not JMenu get no background here.
 */
package com.tf.common.control.laf.aqua;

import com.tf.common.control.laf.basic.TFBasicMenuUI;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.plaf.ComponentUI;

public class TFAquaMenuUI extends TFBasicMenuUI {
    public static ComponentUI createUI(JComponent x) {
        return new TFAquaMenuUI();
    }

    @Override
    protected void paintBackground(Graphics g, JMenuItem item, Color bgColor) {
        ButtonModel model = item.getModel();
        Color oldColor = g.getColor();
        int menuWidth = item.getWidth();
        int menuHeight = item.getHeight();

        // Only JMenu items are painted; any other item leaves the Graphics untouched.
        if (item instanceof JMenu) {
            if (!model.isArmed() && !model.isSelected()) {
                // The rollover highlight applies only to enabled top-level menus; rollover on a
                // submenu is not highlighted here.
                if (model.isRollover() && model.isEnabled() && ((JMenu) item).isTopLevelMenu()) {
                    JMenuItem barItem = null;
                    // The parent of a top-level menu is taken to be a JMenuBar; if any of its
                    // items is selected a menu is open, and the rollover highlight is skipped so
                    // it does not compete with the open menu.
                    MenuElement[] elements = ((JMenuBar) item.getParent()).getSubElements();
                    boolean menuOpen = false;
                    for (int i = 0; i < elements.length; i++) {
                        barItem = (JMenuItem) elements[i];
                        if (barItem.isSelected()) {
                            menuOpen = true;
                            break;
                        }
                    }

                    // Paint the rollover only while no menu of the bar is open
                    if (!menuOpen) {
                        // Fill and outline share one size, leaving a one-pixel margin around the
                        // outline.
                        g.setColor(bgColor);
                        g.fillRect(1, 1, menuWidth - 3, menuHeight - 3);

                        g.setColor(selectionRectangle);
                        g.drawRect(1, 1, menuWidth - 3, menuHeight - 3);
                    }
                }
            }
            else {
                // An armed or selected menu always gets the highlight, regardless of rollover or
                // enabled state.
                g.setColor(bgColor);
                g.fillRect(1, 1, menuWidth - 3, menuHeight - 3);

                g.setColor(selectionRectangle);
                g.drawRect(1, 1, menuWidth - 3, menuHeight - 3);
            }

            // Restored only on this branch, since only this branch changes the color.
            g.setColor(oldColor);
        }
    }
}
