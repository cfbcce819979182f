package com.tf.common.awt;

import java.awt.Component;
import java.awt.Window;
import java.awt.im.InputContext;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.SwingUtilities;

/**
 * Gives each window its own input context, so that the input method state of one window does
 * not follow the focus into another.
 */
public class InputContextSupport {

    private static final Map contexts = new WeakHashMap();

    /**
     * @return the input context of the component's window, or null when it has no window
     */
    public static synchronized InputContext getInputContext(Component c) {
        Window window = c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
        if (window == null) {
            return null;
        }
        InputContext ic = (InputContext) contexts.get(window);
        if (ic == null) {
            ic = InputContext.getInstance();
            contexts.put(window, ic);
        }
        return ic;
    }
}
