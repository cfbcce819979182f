/*
 * Sizes and paints a Swing menu item in an Aqua-like style. Accelerator modifiers are drawn as key
 * symbols, a highlighted row gets a filled and outlined rectangle, and menus on a menu bar get no
 * check or arrow icons. getPreferredMenuItemSize and paintMenuItem each build the accelerator
 * text, call resetRects, then run layoutMenuItem, which fills the static rectangles that the
 * caller then reads. Every instance shares those rectangles, so each layout must start from
 * resetRects and be read before another layout runs. Sibling items share their largest text and
 * accelerator widths through client properties on their parent.
 */
package com.tf.common.control.laf.aqua;

import com.tf.common.control.laf.TFTheme;
import com.tf.common.control.laf.basic.TFBasicMenuItemUI;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

public class TFAquaMenuItemUI extends TFBasicMenuItemUI {
    /**
     * Client property key on the parent container holding the widest label width measured so far
     * among its non-top-level items.
     */
    static final String maxTextWidthKey = "maxTextWidth";

    /**
     * Client property key on the parent holding the widest accelerator text width measured so far,
     * added to every sibling's preferred width.
     */
    static final String maxAccWidthKey = "maxAccWidth";

    /**
     * Separator between the modifier symbols and the key name, taken from the UIManager default
     * when present and "+" otherwise, so Ctrl+Shift+S becomes the two symbols, "+", then "S".
     */
    static String acceleratorDelimiter;
    static {
        acceleratorDelimiter = UIManager.getString("MenuItem.acceleratorDelimiter");

        if (acceleratorDelimiter == null) {
            acceleratorDelimiter = "+";
        }
    }

    /**
     * Template used by resetRects to zero the shared rectangles; it is only read, never changed.
     */
    static Rectangle zeroRect = new Rectangle(0, 0, 0, 0);
    static Rectangle iconRect = new Rectangle();
    static Rectangle textRect = new Rectangle();
    static Rectangle accRect = new Rectangle();
    static Rectangle checkIconRect = new Rectangle();
    static Rectangle arrowIconRect = new Rectangle();
    /**
     * Starts at Short.MAX_VALUE in each dimension so preferred-size layout measures text and icons
     * without clipping; paintMenuItem shrinks it to the component's real bounds.
     */
    static Rectangle viewRect = new Rectangle(Short.MAX_VALUE, Short.MAX_VALUE);
    static Rectangle preferredRect = new Rectangle();

    /**
     * Each component gets its own instance because layout and painting read the per-instance
     * menuItem field.
     */
    public static ComponentUI createUI(JComponent x) {
        return new TFAquaMenuItemUI();
    }

    /**
     * Outline color drawn around the highlighted row by paintBackground.
     */
    protected Color selectionRectangle;

    /**
     * Installs the defaults for this menu item UI
     */
    @Override
    protected void installDefaults() {
        // The theme colors are assigned after the superclass defaults so they are the values left
        // in place.
        super.installDefaults();
        // Non-opaque, so nothing is filled behind the item unless paintBackground finds it
        // highlighted.
        menuItem.setOpaque(false);
        selectionForeground = TFTheme.getSelectionForeground();
        acceleratorSelectionForeground = TFTheme.getSelectionForeground();
        selectionBackground = TFTheme.getSelectionBackground();
        selectionRectangle = TFTheme.getSelectionBorderColor();
    }

    /**
     * Clears the shared rectangles between uses so that rectangles layoutMenuItem does not set,
     * such as the check and arrow rectangles of a top-level menu, stay zero-sized.
     */
    private void resetRects() {
        iconRect.setBounds(zeroRect);
        textRect.setBounds(zeroRect);
        accRect.setBounds(zeroRect);
        checkIconRect.setBounds(zeroRect);
        arrowIconRect.setBounds(zeroRect);
        viewRect.setBounds(0, 0, Short.MAX_VALUE, Short.MAX_VALUE);
        preferredRect.setBounds(zeroRect);
    }

    /**
     * Returns the menu item preferred size.
     * @param c the menu item
     * @param checkIcon the check icon for the menu item or <code>null</code>
     * if there isn't one
     * @param arrowIcon the arrow icon for the menu item or <code>null</code>
     * if there isn't one
     * @param defaultTextIconGap the gap between the text, icon, etc in the menu item
     */
    @Override
    protected Dimension getPreferredMenuItemSize(JComponent c, Icon checkIcon,
            Icon arrowIcon, int defaultTextIconGap) {
        // Result is the text-and-icon union, widened to the siblings' maximum, plus the
        // accelerator, side icons, gaps and insets, then rounded up to odd numbers.
        JMenuItem item = (JMenuItem) c;
        String text = item.getText();
        KeyStroke accelerator = item.getAccelerator();
        String acceleratorText = "";

        // Accelerator text is modifier symbols, the delimiter, then the key name; no modifiers
        // means no delimiter.
        if (accelerator != null) {
            int modifiers = accelerator.getModifiers();

            if (modifiers > 0) {
                acceleratorText = getKeyModifiersText(modifiers);
                acceleratorText += acceleratorDelimiter;
            }

            int keyCode = accelerator.getKeyCode();

            // A key code of 0 marks a keystroke defined by a typed character, so the character
            // itself is shown instead of a key name.
            if (keyCode != 0) {
                acceleratorText += KeyEvent.getKeyText(keyCode);
            } else {
                acceleratorText += accelerator.getKeyChar();
            }
        }

        Font font = item.getFont();
        FontMetrics fm = item.getToolkit().getFontMetrics(font);
        FontMetrics fmAccel = item.getToolkit().getFontMetrics(acceleratorFont);

        // Must come before layoutMenuItem, since the static rectangles still hold the last layout
        // of any item.
        resetRects();

        // The text-icon gap is 0 when there is no text, so an icon-only item is not widened by an
        // unused gap.
        layoutMenuItem(fm, text, fmAccel, acceleratorText, null, checkIcon,
                arrowIcon, item.getVerticalAlignment(),
                item.getHorizontalAlignment(), item.getVerticalTextPosition(),
                item.getHorizontalTextPosition(), viewRect, iconRect,
                textRect, accRect, checkIconRect, arrowIconRect,
                text == null ? 0 : defaultTextIconGap, defaultTextIconGap);

        preferredRect.setBounds(textRect);
        // computeUnion grows preferredRect in place to also cover the icon, giving the label's
        // full extent.
        preferredRect = SwingUtilities.computeUnion(iconRect.x, iconRect.y,
                iconRect.width, iconRect.height, preferredRect);

        Container parent = menuItem.getParent();

        // Items on the same popup align their accelerator column by sharing widths; top-level
        // menus on a bar size only themselves.
        if ((parent != null) && parent instanceof JComponent) {
            if (!((menuItem instanceof JMenu) && ((JMenu) menuItem).isTopLevelMenu())) {
                JComponent p = (JComponent) parent;
                Integer maxValueInt = (Integer) p.getClientProperty(maxTextWidthKey);
                Integer maxAccValueInt = (Integer) p.getClientProperty(maxAccWidthKey);
                int maxValue = (maxValueInt != null) ? maxValueInt.intValue() : 0;
                int maxAccValue = (maxAccValueInt != null)
                        ? maxAccValueInt.intValue() : 0;

                // A narrower item is widened to the widest text width stored so far.
                if (preferredRect.width < maxValue) {
                    preferredRect.width = maxValue;
                } else {
                    p.putClientProperty(maxTextWidthKey,
                            preferredRect.width);
                }

                // The accelerator maximum is likewise only raised, never lowered.
                if (accRect.width > maxAccValue) {
                    maxAccValue = accRect.width;
                    p.putClientProperty(maxAccWidthKey,
                            accRect.width);
                }

                // Every sibling reserves the widest accelerator plus one gap, even when it has no
                // accelerator itself.
                preferredRect.width += maxAccValue;
                preferredRect.width += defaultTextIconGap;
            }
        }

        // Example with gap 4, check icon 10 and arrow 8: label 60 plus accelerator 30 plus 4 gives
        // 94. Adding the side icons makes 120, the two outer gaps make 128, and insets of 2 and 2
        // make 132, which the odd rounding turns into 133.
        if (hasSideIcons()) {
            preferredRect.width += checkIconRect.width;
            preferredRect.width += defaultTextIconGap;
            preferredRect.width += defaultTextIconGap;
            preferredRect.width += arrowIconRect.width;
        }

        // One gap on each outer side of the row.
        preferredRect.width += 2 * defaultTextIconGap;

        Insets insets = item.getInsets();

        if (insets != null) {
            preferredRect.width += insets.left + insets.right;
            preferredRect.height += insets.top + insets.bottom;
        }

        // Sizes are always made odd.
        if ((preferredRect.width % 2) == 0) {
            preferredRect.width++;
        }

        if ((preferredRect.height % 2) == 0) {
            preferredRect.height++;
        }

        // A copy of the shared rectangle's size is returned, so later layouts do not change the
        // caller's Dimension.
        return preferredRect.getSize();
    }

    /**
     * Paint the menu item
     * @param g the graphics object to paint with
     * @param c the menu item
     * @param checkIcon the check icon for the menu item or <code>null</code>
     * if there isn't one
     * @param arrowIcon the arrow icon for the menu item or <code>null</code>
     * if there isn't one
     * @param baseColor the background color for the menu item
     * @param selectColor the foreground color for the menu item
     * @param defaultTextIconGap the gap between the text, icon, etc in the menu item
     */
    @Override
    protected void paintMenuItem(Graphics g, JComponent c, Icon checkIcon,
            Icon arrowIcon, Color baseColor, Color selectColor, int defaultTextIconGap) {
        JMenuItem item = (JMenuItem) c;
        ButtonModel model = item.getModel();

        int menuWidth = item.getWidth();
        int menuHeight = item.getHeight();
        // Exclude the insets from the view area.
        Insets i = c.getInsets();

        // Reset first, then viewRect is narrowed to the component minus insets; for width 100 with
        // left 2 and right 3, x becomes 2 and width 100 - (3 + 2) = 95.
        resetRects();

        viewRect.setBounds(0, 0, menuWidth, menuHeight);
        viewRect.x += i.left;
        viewRect.y += i.top;
        viewRect.width -= (i.right + viewRect.x);
        viewRect.height -= (i.bottom + viewRect.y);

        // The graphics font and color are saved here and restored at the end, so later painting
        // with the same Graphics is unaffected.
        Font holdf = g.getFont();
        Font f = c.getFont();
        g.setFont(f);

        FontMetrics fm = g.getFontMetrics(f);
        FontMetrics fmAccel = g.getFontMetrics(acceleratorFont);
        KeyStroke accelerator = item.getAccelerator();
        String acceleratorText = "";

        if (accelerator != null) {
            int modifiers = accelerator.getModifiers();

            if (modifiers > 0) {
                acceleratorText = getKeyModifiersText(modifiers);
                acceleratorText += acceleratorDelimiter;
            }

            int keyCode = accelerator.getKeyCode();

            if (keyCode != 0) {
                acceleratorText += KeyEvent.getKeyText(keyCode);
            } else {
                acceleratorText += accelerator.getKeyChar();
            }
        }

        // Positions icon, text, accelerator, check and arrow inside the inset view area, using the
        // same rules as the preferred-size pass.
        String text = layoutMenuItem(fm, item.getText(), fmAccel,
                acceleratorText, null, checkIcon, arrowIcon,
                item.getVerticalAlignment(), item.getHorizontalAlignment(),
                item.getVerticalTextPosition(),
                item.getHorizontalTextPosition(), viewRect, iconRect, textRect,
                accRect, checkIconRect, arrowIconRect,
                item.getText() == null ? 0 : defaultTextIconGap, defaultTextIconGap);

        // Paint background
        paintBackground(g, item, baseColor);

        Color holdc = g.getColor();

        // The check icon gets the selection color while the item is armed or is a selected menu.
        // It is painted only when side icons are shown, and the original color is restored
        // afterwards.
        if (checkIcon != null) {
            if (model.isArmed()
                    || (c instanceof JMenu && model.isSelected())) {
                g.setColor(selectColor);
            } else {
                g.setColor(holdc);
            }

            if (hasSideIcons()) {
                checkIcon.paintIcon(c, g, checkIconRect.x, checkIconRect.y);
            }

            g.setColor(holdc);
        }

        // Draw the item's icon
        if (item.getIcon() != null) {
            Icon icon;

            // A disabled item uses its disabled icon. A pressed and armed item uses the pressed
            // icon, or the normal icon when none is set.
            if (!model.isEnabled()) {
                icon = item.getDisabledIcon();
            } else if (model.isPressed() && model.isArmed()) {
                icon = item.getPressedIcon();

                if (icon == null) {
                    // Use default icon
                    icon = item.getIcon();
                }
            } else {
                icon = item.getIcon();
            }

            if (icon != null) {
                icon.paintIcon(c, g, checkIconRect.x, checkIconRect.y);
            }
        }

        // Draw the Text
        if (text != null) {
            // An HTML label has a View stored under BasicHTML.propertyKey, which paints itself
            // into textRect; plain text goes through paintText.
            View v = (View) c.getClientProperty(BasicHTML.propertyKey);

            if (v != null) {
                v.paint(g, textRect);
            } else {
                paintText(g, item, textRect, text);
            }
        }

        // The accelerator is drawn with acceleratorFont on the baseline accRect.y plus the ascent,
        // using one of three color schemes depending on enabled and armed state.
        if ((acceleratorText != null) && !acceleratorText.equals("")) {
            g.setFont(acceleratorFont);

            if (!model.isEnabled()) {
                // *** paint the accText disabled
                if (disabledForeground != null) {
                    g.setColor(disabledForeground);
                    BasicGraphicsUtils.drawString(g, acceleratorText, 0, accRect.x,
                            accRect.y + fmAccel.getAscent());
                } else {
                    // With no disabled color set, the text is drawn twice, brighter at its place
                    // and darker one pixel up and left, giving an etched look.
                    g.setColor(item.getBackground().brighter());
                    BasicGraphicsUtils.drawString(g, acceleratorText, 0, accRect.x,
                            accRect.y + fmAccel.getAscent());
                    g.setColor(item.getBackground().darker());
                    BasicGraphicsUtils.drawString(g, acceleratorText, 0, accRect.x - 1,
                            accRect.y + fmAccel.getAscent() - 1);
                }
            } else {
                // *** paint the accText normally
                if (model.isArmed()
                        || (c instanceof JMenu && model.isSelected())) {
                    g.setColor(acceleratorSelectionForeground);
                } else {
                    g.setColor(acceleratorForeground);
                }

                BasicGraphicsUtils.drawString(g, acceleratorText, 0, accRect.x,
                        accRect.y + fmAccel.getAscent());
            }
        }

        // Draw the arrow
        if (arrowIcon != null) {
            // The arrow gets the selection color when highlighted and is drawn only for items that
            // show side icons.
            if (model.isArmed()
                    || (c instanceof JMenu && model.isSelected())) {
                g.setColor(selectColor);
            }

            if (hasSideIcons()) {
                arrowIcon.paintIcon(c, g, arrowIconRect.x, arrowIconRect.y);
            }
        }

        // Restore original graphics font and color
        g.setColor(holdc);
        // Font and color are restored in reverse of how they were saved.
        g.setFont(holdf);
    }

    @Override
    protected void paintBackground(Graphics g, JMenuItem item, Color bgColor) {
        // The row is highlighted when armed, or when it is a menu that is selected or rolled over;
        // otherwise nothing is drawn, and the item shows through because it is not opaque.
        ButtonModel model = item.getModel();
        Color oldColor = g.getColor();
        int menuWidth = item.getWidth();
        int menuHeight = item.getHeight();

        if (model.isArmed() || (item instanceof JMenu && model.isSelected())
                || (item instanceof JMenu && model.isRollover())) {

            // fillRect and drawRect get the same size, but drawRect covers one more pixel, so on a
            // 20-pixel-wide item the fill spans x 1 to 17 and the outline x 1 to 18, leaving a
            // one-pixel margin on each side.
            g.setColor(bgColor);
            // Inset by one pixel.
            g.fillRect(1, 1, menuWidth - 3, menuHeight - 3);

            // Outline the selection
            g.setColor(selectionRectangle);
            g.drawRect(1, 1, menuWidth - 3, menuHeight - 3);
        }

        g.setColor(oldColor);
    }

    /**
     * Maps each modifier bit to one symbol in a fixed order: Control, Option (either Alt or
     * AltGr), Shift, then Command (Meta). Four checks fill at most the four slots; no modifiers
     * gives an empty string.
     */
    protected String getKeyModifiersText(int modifiers) {
        char[] chars = new char[4];
        int pos = 0;

        if ((modifiers & InputEvent.CTRL_MASK) != 0) {
            chars[pos++] = '\u2303';
        }

        if ((modifiers & (InputEvent.ALT_MASK | InputEvent.ALT_GRAPH_MASK)) != 0) {
            chars[pos++] = '\u2325';
        }

        if ((modifiers & InputEvent.SHIFT_MASK) != 0) {
            chars[pos++] = '\u21e7';
        }

        if ((modifiers & InputEvent.META_MASK) != 0) {
            chars[pos++] = '\u2318';
        }

        return new String(chars, 0, pos);
    }

    /**
     * Fills the passed rectangles in place; viewRect must already be set and the others reset,
     * since only some of their fields are assigned here.
     */
    private String layoutMenuItem(FontMetrics fm, String text, FontMetrics fmAccel,
            String accText, Icon icon, Icon checkIcon, Icon arrowIcon,
            int verticalAlignment, int horizontalAlignment,
            int verticalTextPosition, int horizontalTextPosition,
            Rectangle viewRect, Rectangle iconRect, Rectangle textRect,
            Rectangle accelRect, Rectangle checkIconRect, Rectangle arrowIconRect,
            int textIconGap, int defaultTextIconGap) {
        // Places the icon and text inside viewRect by the item's alignment and text position,
        // writing into iconRect and textRect.
        SwingUtilities.layoutCompoundLabel(menuItem, fm, text, icon,
                verticalAlignment, horizontalAlignment, verticalTextPosition,
                horizontalTextPosition, viewRect, iconRect, textRect,
                textIconGap);

        /* Size the accelerator text bounds rectangle accelRect. A null
         * or empty String gets 0,0,0,0.*/
        if ((accText == null) || accText.equals("")) {
            // An empty accelerator keeps a zero size, so it adds nothing to the width of the row.
            accelRect.height = 0;
            accelRect.width = 0;
        } else {
            accelRect.width = SwingUtilities.computeStringWidth(fmAccel, accText);
            accelRect.height = fmAccel.getHeight();
        }

        /* Initialize the checkIcon bounds rectangle checkIconRect.
         */
        if (hasSideIcons()) {
            // For top-level menus this sizing is skipped, so the check and arrow rectangles keep
            // the zero bounds from resetRects.
            if (checkIcon != null) {
                checkIconRect.width = checkIcon.getIconWidth();
                checkIconRect.height = checkIcon.getIconHeight();
            } else {
                checkIconRect.height = 0;
                checkIconRect.width = 0;
            }

            /* Initialize the arrowIcon bounds rectangle arrowIconRect.
             */

            if (arrowIcon != null) {
                arrowIconRect.width = arrowIcon.getIconWidth();
                arrowIconRect.height = arrowIcon.getIconHeight();
            } else {
                arrowIconRect.height = 0;
                arrowIconRect.width = 0;
            }
        }

        // Taken before the horizontal shifts below; only its y and height are used, for vertical
        // centering.
        Rectangle labelRect = iconRect.union(textRect);

        // Left-to-right: text and icon move right by one gap, and with side icons the check sits
        // at the left edge and the text moves past it plus another gap. The accelerator is
        // right-aligned before the arrow and a gap, and the arrow ends one gap from the right
        // edge.
        if (isLeftToRight(menuItem)) {
            textRect.x += defaultTextIconGap;
            iconRect.x += defaultTextIconGap;
            accelRect.x = viewRect.x + viewRect.width - arrowIconRect.width
                    - defaultTextIconGap - accelRect.width;

            if (hasSideIcons()) {
                checkIconRect.x = viewRect.x;
                textRect.x += defaultTextIconGap + checkIconRect.width;
                iconRect.x += checkIconRect.width;
                arrowIconRect.x = viewRect.x + viewRect.width
                        - defaultTextIconGap - arrowIconRect.width;
            }
        } else {
            // Right-to-left mirrors the layout: check at the right edge, arrow one gap from the
            // left, and the accelerator just after the arrow.
            textRect.x -= defaultTextIconGap;
            iconRect.x -= defaultTextIconGap;
            accelRect.x = viewRect.x + arrowIconRect.width + defaultTextIconGap;

            if (hasSideIcons()) {
                checkIconRect.x = viewRect.x + viewRect.width
                        - checkIconRect.width;
                textRect.x -= defaultTextIconGap + checkIconRect.width;
                iconRect.x -= checkIconRect.width;
                arrowIconRect.x = viewRect.x + defaultTextIconGap;
            }
        }

        // Center the accelerator text, checkIcon and arrowIcon vertically on the label.

        accelRect.y = labelRect.y + (labelRect.height / 2)
                - (accelRect.height / 2);

        // Each item is centered on the label's middle; for a label at y 2 of height 16 and an
        // arrow of height 8, the arrow y is 2 + 8 - 4 = 6.
        if (hasSideIcons()) {
            arrowIconRect.y = labelRect.y + (labelRect.height / 2)
                    - (arrowIconRect.height / 2);
            checkIconRect.y = labelRect.y + (labelRect.height / 2)
                    - (checkIconRect.height / 2);
        }

        // The text is returned as passed in.
        return text;
    }

    /**
     * Only a menu sitting directly on a menu bar lacks check and arrow icons; every other item has
     * them.
     */
    private boolean hasSideIcons() {
        boolean result = true;

        if (menuItem instanceof JMenu) {
            if (((JMenu) menuItem).isTopLevelMenu()) {
                result = false;
            }
        }

        return result;
    }
}
