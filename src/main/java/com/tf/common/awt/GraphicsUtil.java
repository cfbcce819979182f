package com.tf.common.awt;

import com.tf.common.util.PlatformUtil;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.print.PrinterGraphics;

/**
 * The utility class which helps to deal with the Graphics object. It converts the Graphics to our custom Graphics implementation.
 */
public class GraphicsUtil {
    static RenderingHints hints;
    static {
        String antiAliasingProperty = System.getProperty("com.tf.common.awt.antialiasing");
        if (antiAliasingProperty != null) {
            Object antialiasing = null;
            if (antiAliasingProperty.equals("on")) {
                antialiasing = RenderingHints.VALUE_ANTIALIAS_ON;
            } else if (antiAliasingProperty.equals("off")) {
                antialiasing = RenderingHints.VALUE_ANTIALIAS_OFF;
            } else if (antiAliasingProperty.equals("default")) {
                antialiasing = RenderingHints.VALUE_ANTIALIAS_DEFAULT;
            }

            // The first recognised property creates the hints, and later ones add to them. Any
            // other value adds no hint. Properties are read once, when the class loads.
            if (antialiasing != null && hints == null) {
                hints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, antialiasing);
            } else if (antialiasing != null) {
                hints.put(RenderingHints.KEY_ANTIALIASING, antialiasing);
            }
        }

        antiAliasingProperty = System.getProperty("com.tf.common.awt.textAntialiasing");
        if (antiAliasingProperty != null) {
            Object antialiasing = null;
            if (antiAliasingProperty.equals("on")) {
                antialiasing = RenderingHints.VALUE_TEXT_ANTIALIAS_ON;
            } else if (antiAliasingProperty.equals("off")) {
                antialiasing = RenderingHints.VALUE_TEXT_ANTIALIAS_OFF;
            } else if (antiAliasingProperty.equals("default")) {
                antialiasing = RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT;
            }

            if (antialiasing != null && hints == null) {
                hints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, antialiasing);
            } else if (antialiasing != null) {
                hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, antialiasing);
            }
        }

        String fractionalMetricsProperty = System.getProperty("com.tf.common.awt.fractionalmetrics");
        if (fractionalMetricsProperty != null) {
            Object fractionalMetrics = null;
            if (fractionalMetricsProperty.equals("on")) {
                fractionalMetrics = RenderingHints.VALUE_FRACTIONALMETRICS_ON;
            } else if (fractionalMetricsProperty.equals("off")) {
                fractionalMetrics = RenderingHints.VALUE_FRACTIONALMETRICS_OFF;
            } else if (fractionalMetricsProperty.equals("default")) {
                fractionalMetrics = RenderingHints.VALUE_FRACTIONALMETRICS_DEFAULT;
            }

            if (fractionalMetrics != null && hints == null) {
                hints = new RenderingHints(RenderingHints.KEY_FRACTIONALMETRICS, fractionalMetrics);
            } else if (fractionalMetrics != null) {
                hints.put(RenderingHints.KEY_FRACTIONALMETRICS, fractionalMetrics);
            }
        }
        // Bilinear interpolation is always added, so hints is never null after this block.
        if (hints == null) {
            hints = new RenderingHints(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        } else {
            hints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        }
    }

    /**
     * Sets the text antialiasing property.
     * 
     * @param enabled
     *            this indicates whether the text antialiasing is set to on.
     */
    public static void setTextAntialiasing(boolean enabled) {
        Object antialiasing = null;
        if (enabled) {
            antialiasing = RenderingHints.VALUE_TEXT_ANTIALIAS_ON;
        } else {
            antialiasing = RenderingHints.VALUE_TEXT_ANTIALIAS_OFF;
        }

        // This replaces any value from the system property. It affects only graphics wrapped after
        // the call.
        if (hints == null) {
            hints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, antialiasing);
        } else {
            hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, antialiasing);
        }
    }

    /**
     * Returns whether the text antialiasing is on.
     * 
     * @return whether the text antialiasing is on
     */
    public static boolean isTextAntialiasing() {
        // Only an explicit ON counts. A DEFAULT or OFF value returns false.
        if (hints == null) {
            return false;
        }
        Object textAntialiasing = hints.get(RenderingHints.KEY_TEXT_ANTIALIASING);
        if (textAntialiasing == null) {
            return false;
        }
        if (textAntialiasing.equals(RenderingHints.VALUE_TEXT_ANTIALIAS_ON)) {
            return true;
        }
        return false;
    }

    /**
     * Adds the configured rendering hints to the given graphics and wraps it in the Graphics class suited to the current platform.
     */
    public static Graphics2D wrapGraphics(Graphics delegate) {
        if (delegate == null) {
            return null;
        }

        // The delegate must be a Graphics2D for this cast. Hints are added even when the delegate
        // is already wrapped.
        if (hints != null) {
            ((Graphics2D) delegate).addRenderingHints(hints);
        }
        // An already wrapped graphics is returned as is, so wrappers are never nested.
        if (delegate instanceof WrappedGraphics) {
            return (Graphics2D) delegate;
        }

        // The first matching check decides the wrapper, so the order sets precedence. The last
        // branch returns the delegate unwrapped.
        if (PlatformUtil.needsPlatformGraphics()) {
            if (PlatformUtil.needsCopyAreaGraphics()) {
                return new CopyAreaGraphics(delegate);
            } else if (PlatformUtil.needsDrawingWorkaround()) {
                return new AlphaAwareGraphics(delegate);
            } else if (PlatformUtil.needsFractionalGraphics()) {
                return new FractionalGraphics(delegate);
            } else if (PlatformUtil.needsDelegatingGraphics()) {
                return new DelegatingGraphics(delegate);
            } else {
                return (Graphics2D) delegate;
            }
        } else {
            if (PlatformUtil.needsDrawingWorkaround()) {
                return new TransformSafeGraphics(delegate);
            } else {
                return new DelegatingGraphics(delegate);
            }
        }
    }

    /**
     * Returns whether the given graphics is printing or not. A graphics for printing should be an instance of java.awt.print.PrinterGraphics.
     * 
     * @param g
     *            the graphics instance
     * @return whether the given graphics is printing or not
     */
    public static boolean isPrinting(Graphics g) {
        Graphics node = g;
        // Walks the wrapper chain until it reaches a PrinterGraphics or an object that is not a
        // wrapper.
        while (node != null) {
            if (node instanceof PrinterGraphics) {
                return true;
            } else if (node instanceof WrappedGraphics) {
                node = ((WrappedGraphics) node).getDelegate();
            } else {
                return false;
            }
        }
        return false;
    }
}
