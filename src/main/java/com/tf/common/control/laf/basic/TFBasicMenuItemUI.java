package com.tf.common.control.laf.basic;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Menu item UI with the gradient icon strip at the left and text and accelerator widths shared
 * across one popup. The radio menu item UI holds that layout and painting; this class uses it for
 * plain menu items, with the plain items' defaults.
 */
public class TFBasicMenuItemUI extends TFBasicRadioButtonMenuItemUI {

    public static ComponentUI createUI(JComponent c) {
        return new TFBasicMenuItemUI();
    }

    /**
     * @see javax.swing.plaf.basic.BasicMenuItemUI#getPropertyPrefix()
     */
    protected String getPropertyPrefix() {
        return "MenuItem";
    }
}
