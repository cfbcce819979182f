/*
 * Measures and paints radio-button menu items in the theme's style. getPreferredMenuItemSize and
 * paintMenuItem both build the same accelerator string, clear the static rectangles with
 * resetRectangles, fill them through layoutMenuItem, and then read the results. The rectangles are
 * shared by every instance, so each pass must reset them before it uses them. Sizing also records
 * the widest text and accelerator seen on the parent component, so that sibling items line up.
 * Painting draws the background and icon-area gradient, a shaded box behind a selected check, the
 * item icon in the check slot, the text, the accelerator and the submenu arrow.
 */
package com.tf.common.control.laf.basic;

import com.tf.common.awt.BevelPainter;
import com.tf.common.control.laf.TFTheme;
import com.tf.common.util.PlatformUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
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
import javax.swing.plaf.basic.BasicRadioButtonMenuItemUI;
import javax.swing.text.View;

public class TFBasicRadioButtonMenuItemUI extends BasicRadioButtonMenuItemUI {
    
    /**
     * Client-property keys on the parent container. Sizing stores under them, as Integer values,
     * the widest item text width and the widest accelerator width seen so far.
     */
    static final String MAX_TEXT_WIDTH = "maxTextWidth";
    static final String MAX_ACC_WIDTH = "maxAccWidth";
    static String acceleratorDelimiter;
    /**
     * A zero rectangle that resetRectangles copies into the other rectangles; it is only read
     * here.
     */
    static Rectangle emptyRect;
    /**
     * Scratch layout rectangles shared by every instance of this class. Each sizing or painting
     * pass resets and refills them, so their contents hold only until the next pass.
     */
    static Rectangle textRect;
    static Rectangle iconRect;
    static Rectangle accRect;
    static Rectangle checkIconRect;
    static Rectangle arrowIconRect;
    /**
     * viewRect starts at Short.MAX_VALUE by Short.MAX_VALUE, so measuring lays out the label with
     * no room limit.
     */
    static Rectangle viewRect;
    static Rectangle preferredRect;
    
    /**
     * Outline colour drawn around the highlighted item and around a selected check box; set in
     * installDefaults.
     */
    protected Color selectionRectangle;
    /**
     * Shade for a selected check box while the item is armed or rolled over; selectionBackground
     * is used otherwise.
     */
    protected Color selectionBackground2;
    
    /* (non-Javadoc)
     * @see javax.swing.plaf.basic.BasicRadioButtonMenuItemUI#createUI(javax.swing.JComponent)
     */
    public static ComponentUI createUI(JComponent c) {
        return new TFBasicRadioButtonMenuItemUI();
    }
    
    static {
        // The look and feel may define the text placed between modifier names and the key name;
        // "+" is used when it does not.
        acceleratorDelimiter = UIManager.getString("MenuItem.acceleratorDelimiter");
        if (acceleratorDelimiter == null) { acceleratorDelimiter = "+"; }
        emptyRect = new Rectangle(0, 0, 0, 0);
        textRect = new Rectangle();
        iconRect = new Rectangle();
        accRect = new Rectangle();
        checkIconRect = new Rectangle();
        arrowIconRect = new Rectangle();
        viewRect = new Rectangle( Short.MAX_VALUE, Short.MAX_VALUE );
        preferredRect = new Rectangle();
    }
    
    /**
     * @see javax.swing.plaf.basic.BasicRadioButtonMenuItemUI#installDefaults()
     */
    protected void installDefaults() {
        super.installDefaults();
        // The item is marked non-opaque, but paintBackground still fills its whole area.
        menuItem.setOpaque(false);
        // These theme colours replace the defaults that super just installed, so they must be set
        // after super.installDefaults().
        selectionForeground = TFTheme.getMenuSelectionForeground();
        acceleratorSelectionForeground = TFTheme.getMenuSelectionForeground();
        selectionBackground = TFTheme.getMenuSelectionBackground();
        selectionBackground2 = TFTheme.getPressedBackground();
        selectionRectangle = TFTheme.getSelectionBorderColor();
    }

	/**
     * Resets the shared layout rectangles.
     */
    private void resetRectangles() {
        textRect.setBounds(emptyRect);
        iconRect.setBounds(emptyRect);
        accRect.setBounds(emptyRect);
        checkIconRect.setBounds(emptyRect);
        arrowIconRect.setBounds(emptyRect);
        // viewRect goes back to the unbounded size rather than to empty, because sizing lays out
        // against it directly; paintMenuItem then narrows it to the item's bounds.
        viewRect.setBounds(0, 0, Short.MAX_VALUE, Short.MAX_VALUE );
        preferredRect.setBounds(emptyRect);
    }

    /**
     * @see javax.swing.plaf.basic.BasicRadioButtonMenuItemUI
     * #getPreferredMenuItemSize(javax.swing.JComponent, javax.swing.Icon,
     * javax.swing.Icon, int)
     */
    protected Dimension getPreferredMenuItemSize(JComponent c, Icon checkIcon,
            Icon arrowIcon, int defaultTextIconGap) {
        JMenuItem b = (JMenuItem) c;
        String text = b.getText();
        KeyStroke accelerator = b.getAccelerator();
        String acceleratorText = "";
        // Builds the same string as paintMenuItem. When any modifier is set, the modifier text
        // comes first, followed by the delimiter. Then comes the key name, or the typed character
        // when the key code is 0. With the default delimiter, a Ctrl+S accelerator gives the
        // modifier text, "+", then "S".
        if (accelerator != null ) {
            int modifiers = accelerator.getModifiers();
            if (modifiers > 0) {
                acceleratorText = KeyEvent.getKeyModifiersText(modifiers);
                acceleratorText += acceleratorDelimiter;
            }
            int keyCode = accelerator.getKeyCode();
            if (keyCode != 0) {
                acceleratorText += KeyEvent.getKeyText( keyCode );
            } else {
                acceleratorText += accelerator.getKeyChar();
            }
        }
        Font font = b.getFont();
        FontMetrics fm = b.getToolkit().getFontMetrics(font);
        FontMetrics accfm = b.getToolkit().getFontMetrics(acceleratorFont);
                
        // Clears the shared rectangles left by the previous measurement or paint of any item.
        resetRectangles();
        
        // Argument order matters here. The static textRect is bound to layoutMenuItem's iconRect
        // parameter, and iconRect to its textRect parameter. So afterwards iconRect holds the text
        // bounds, and textRect holds the icon bounds, which are empty because the icon is null.
        // The text-icon gap is 0 when there is no text.
        layoutMenuItem(fm, text, accfm, acceleratorText, null, checkIcon,
                arrowIcon, b.getVerticalAlignment(), b.getHorizontalAlignment(),
                b.getVerticalTextPosition(), b.getHorizontalTextPosition(),
                viewRect, textRect, iconRect, accRect, checkIconRect,
                arrowIconRect, (text == null) ? 0
                        : defaultTextIconGap, defaultTextIconGap);
        // The label width is the union of the text and icon bounds; computeUnion writes into
        // preferredRect and returns that same rectangle.
        preferredRect.setBounds(iconRect);
        preferredRect = SwingUtilities
                .computeUnion(textRect.x, textRect.y, textRect.width,
                        textRect.height, preferredRect);
        
        // Items in a JComponent parent, other than menus sitting in a menu bar, share column
        // widths through the parent's client properties. A narrower item is widened to the widest
        // text seen so far, and a wider one raises the stored value. The stored values only grow,
        // so an item measured before a wider sibling keeps its smaller width until it is measured
        // again.
        Container parent = menuItem.getParent();
        if ((parent != null) && (parent instanceof JComponent) && 
            !((menuItem instanceof JMenu) && ((JMenu)menuItem).isTopLevelMenu())) {
            
            JComponent cp = (JComponent)parent;
            Integer maxTextWidth = (Integer)cp.getClientProperty(MAX_TEXT_WIDTH);
            Integer maxAccWidth = (Integer)cp.getClientProperty(MAX_ACC_WIDTH);
            int widestText = maxTextWidth !=null ? maxTextWidth.intValue() : 0;
            int widestAccelerator = maxAccWidth !=null ? maxAccWidth.intValue() : 0;
            
            if (preferredRect.width < widestText) {
                preferredRect.width = widestText;
            }
            else {
                cp.putClientProperty(MAX_TEXT_WIDTH,
                        preferredRect.width);
            }

            // The accelerator column takes the widest accelerator seen, storing this one's width
            // when it is wider. One gap separates the column from the text.
            if (accRect.width > widestAccelerator) {
                widestAccelerator = accRect.width;
                cp.putClientProperty(MAX_ACC_WIDTH, accRect.width);
            }
            
            preferredRect.width += widestAccelerator;
            preferredRect.width += defaultTextIconGap;
        }

        // Menus in a menu bar have no check area. Every other item adds the check icon width, a
        // gap on each side of it, and the arrow icon width.
        if (hasCheckArea()) {
            preferredRect.width += checkIconRect.width;
            preferredRect.width += defaultTextIconGap;
            preferredRect.width += defaultTextIconGap;
            preferredRect.width += arrowIconRect.width;
        }
            
        // One gap on each outer side.
        preferredRect.width += 2*defaultTextIconGap;
        Insets insets = b.getInsets();
        if (insets != null) {
            preferredRect.width += insets.left + insets.right;
            preferredRect.height += insets.top + insets.bottom;
        }
        
        // Make sure width/height are odd
        if( (preferredRect.width % 2) == 0 ) {
            preferredRect.width += 1;
        }
        if( (preferredRect.height % 2) == 0 ) {
            preferredRect.height += 1;
        }
        
        return preferredRect.getSize();
    }
    
    /**
     * @see javax.swing.plaf.basic.BasicRadioButtonMenuItemUI
     * #paintMenuItem(java.awt.Graphics, javax.swing.JComponent, javax.swing.Icon,
     * javax.swing.Icon, java.awt.Color, java.awt.Color, int)
     */
    protected void paintMenuItem(Graphics g, JComponent c, Icon checkIcon,
            Icon arrowIcon, Color background, Color foreground,
            int defaultTextIconGap) {
        JMenuItem b = (JMenuItem) c;
        ButtonModel model = b.getModel();

        int menuWidth = b.getWidth();
        int menuHeight = b.getHeight();
        Insets i = c.getInsets();

        resetRectangles();

        // The view starts as the item's full bounds and is then narrowed by the insets. Width
        // subtracts the right inset plus the already shifted x, so a 100-wide item with left inset
        // 2 and right inset 3 gets x 2 and width 95.
        viewRect.setBounds(0, 0, menuWidth, menuHeight);

        // Insets shrink the view.
        viewRect.x += i.left;
        viewRect.y += i.top;
        viewRect.width -= (i.right + viewRect.x);
        viewRect.height -= (i.bottom + viewRect.y);

        // The caller's font and colour are saved here and restored at the end of the method.
        Font holdf = g.getFont();
        Font font = c.getFont();
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics(font);
        FontMetrics fmAccel = g.getFontMetrics(acceleratorFont);

        KeyStroke accelerator = b.getAccelerator();
        String acceleratorText = "";
        if (accelerator != null) {
            int modifiers = accelerator.getModifiers();
            if (modifiers > 0) {
                acceleratorText = KeyEvent.getKeyModifiersText(modifiers);
                acceleratorText += acceleratorDelimiter;
            }

            int keyCode = accelerator.getKeyCode();
            if (keyCode != 0) {
                acceleratorText += KeyEvent.getKeyText(keyCode);
            } else {
                acceleratorText += accelerator.getKeyChar();
            }
        }
        // Same rectangle ordering as in sizing: the static iconRect receives the text bounds,
        // which is why the text is later painted into iconRect.
        String text = layoutMenuItem(fm, b.getText(), fmAccel, acceleratorText,
                null, checkIcon, arrowIcon, b.getVerticalAlignment(), b
                        .getHorizontalAlignment(), b.getVerticalTextPosition(),
                b.getHorizontalTextPosition(), viewRect, textRect, iconRect,
                accRect, checkIconRect, arrowIconRect, (b.getText() == null) ? 0
                        : defaultTextIconGap, defaultTextIconGap);

        // fill background
        paintBackground(g, b, background);

        Color holdc = g.getColor();

        // Check-area drawing runs only when a check icon is given; the colour set here applies
        // while that icon paints.
        if (checkIcon != null) {
            if (model.isArmed() || (c instanceof JMenu && model.isSelected())) {
                g.setColor(foreground);
            } else {
                g.setColor(holdc);
            }

            // A selected item gets a filled, outlined box over the check slot, shaded with
            // selectionBackground2 while armed or rolled over. When PlatformUtil.isMac() is true,
            // only the icon is drawn. The check icon itself is skipped when the item has its own
            // icon, because that icon is drawn in the same slot below.
            if (hasCheckArea() && model.isSelected()) {
                Color shade = null;
                if (model.isArmed() || model.isRollover()) {
                    shade = selectionBackground2;
                } else {
                    shade = selectionBackground;
                }

                if (!PlatformUtil.isMac()) {
                    g.setColor(shade);
                    g.fillRect(checkIconRect.x, checkIconRect.y, checkIconRect.width,
                            checkIconRect.height);
                    g.setColor(selectionRectangle);
                    g.drawRect(checkIconRect.x, checkIconRect.y, checkIconRect.width,
                            checkIconRect.height);
                }
                if (b.getIcon() == null) {
                    checkIcon.paintIcon(c, g, checkIconRect.x, checkIconRect.y);
                }
            }
            g.setColor(holdc);
        }

        // Draw icon
        {
            Icon icon = null;
            // The item icon takes the check slot. It uses the disabled icon when disabled, the
            // pressed icon (falling back to the normal one) when pressed and armed, and the normal
            // icon otherwise.
            if (b.getIcon() != null) {
                if (!model.isEnabled()) {
                    icon = b.getDisabledIcon();
                } else if (model.isPressed() && model.isArmed()) {
                    icon = b.getPressedIcon();
                    if (icon == null) {
                        // Use default icon
                        icon = b.getIcon();
                    }
                } else {
                    icon = b.getIcon();
                }

                if (icon != null) {
                    icon.paintIcon(c, g, checkIconRect.x, checkIconRect.y);
                }
            }
        }

        // Draw the Text

        if (text != null) {
            // HTML text is rendered by the View stored under BasicHTML.propertyKey, and plain text
            // goes through paintText. Both paint into iconRect, which holds the text bounds.
            View v = (View) c
                    .getClientProperty(BasicHTML.propertyKey);
            if (v != null) {
                v.paint(g, iconRect);
            } else {
                paintText(g, b, iconRect, text);
            }
        }

        // Draw the Accelerator Text
        if (acceleratorText != null && !acceleratorText.equals("")) {

            g.setFont(acceleratorFont);

            // A disabled accelerator uses disabledForeground when it is set. Otherwise it is
            // embossed: a brighter copy is drawn in place and a darker copy one pixel up and to
            // the left.
            if (!model.isEnabled()) { // *** paint the accText disabled
                if (disabledForeground != null) {
                    g.setColor(disabledForeground);
                    BasicGraphicsUtils.drawString(g, acceleratorText, 0,
                            accRect.x, accRect.y + fmAccel.getAscent());
                } else {
                    g.setColor(b.getBackground().brighter());
                    BasicGraphicsUtils.drawString(g, acceleratorText, 0,
                            accRect.x, accRect.y + fmAccel.getAscent());
                    g.setColor(b.getBackground().darker());
                    BasicGraphicsUtils.drawString(g, acceleratorText, 0,
                            accRect.x - 1, accRect.y + fmAccel.getAscent() - 1);
                }
            } else {

                // *** paint the acc
                // Use acceleratorSelectionForeground if armed.
                if (model.isArmed()
                        || (c instanceof JMenu && model.isSelected())) {
                    // Armed items and open menus use the selection colour for the accelerator.
                    g.setColor(acceleratorSelectionForeground);
                } else {
                    g.setColor(acceleratorForeground);
                }
                // drawString takes a baseline y, so the y is the accelerator rect's top plus the
                // font ascent.
                BasicGraphicsUtils.drawString(g, acceleratorText, 0,
                        accRect.x, accRect.y + fmAccel.getAscent());
            }
        }

        // Draw the arrow
        if (arrowIcon != null) {
            if (model.isArmed() || (c instanceof JMenu && model.isSelected())) {
                g.setColor(foreground);
            }

            // The arrow is left out for menus sitting in a menu bar, whose arrowIconRect was never
            // sized or placed.
            if (hasCheckArea()) {
                arrowIcon.paintIcon(c, g, arrowIconRect.x, arrowIconRect.y);
            }
        }

        g.setColor(holdc);
        g.setFont(holdf);
    }

    /**
     * @see javax.swing.plaf.basic.BasicRadioButtonMenuItemUI
     * #paintBackground(java.awt.Graphics, javax.swing.JMenuItem,
     * java.awt.Color)
     */
    protected void paintBackground(Graphics g, JMenuItem menuItem,
            Color bgColor) {
        ButtonModel model = menuItem.getModel();
        Color oldColor = g.getColor();
        int menuWidth = menuItem.getWidth();
        int menuHeight = menuItem.getHeight();

        // The whole item is first filled with the menu background, then overlaid with the 23-pixel
        // gradient strip that popup separators also paint at the left edge.
        g.setColor(TFTheme.getMenuBackground());
        g.fillRect(0, 0, menuWidth, menuHeight);

        BevelPainter.paintGradient(1, g, 0, 0, 23, menuHeight, TFTheme
                .getMenuIconAreaStartColor(), TFTheme.getMenuIconAreaEndColor());

        // Armed items, and menus under the pointer, get a highlight inset by one pixel. For a
        // 100-wide item the fill covers x 1 to 97, and the outline, one pixel wider, ends at x 98.
        if (model.isArmed() || (menuItem instanceof JMenu && model.isRollover())) {
            g.setColor(bgColor);
            g.fillRect(1, 1, menuWidth - 3, menuHeight - 3);
            g.setColor(selectionRectangle);
            g.drawRect(1, 1, menuWidth - 3, menuHeight - 3);
        }

        g.setColor(oldColor);
    }

    /**
     * Lays out the text, icon, accelerator, check icon and arrow icon
     * rectangles of the menu item.
     */
    private String layoutMenuItem(FontMetrics fm, String text,
            FontMetrics fmAccel, String acceleratorText, Icon icon,
            Icon checkIcon, Icon arrowIcon, int verticalAlignment,
            int horizontalAlignment, int verticalTextPosition,
            int horizontalTextPosition, Rectangle viewRect, Rectangle iconRect,
            Rectangle textRect, Rectangle acceleratorRect, Rectangle checkIconRect,
            Rectangle arrowIconRect, int textIconGap, int menuItemGap) {
        
        // Lays out the label inside viewRect. Both callers pass a null icon, so only the text
        // bounds come back with a size.
        SwingUtilities.layoutCompoundLabel(menuItem, fm, text, icon, verticalAlignment,
                horizontalAlignment, verticalTextPosition,
				horizontalTextPosition, viewRect, iconRect, textRect,
                textIconGap);

        /*
         * Size the accelerator text bounds rectangle. A null or empty
         * String gets an empty rectangle.
         */
        if (acceleratorText == null || acceleratorText.equals("")) {
            acceleratorRect.height = 0;
            acceleratorRect.width = 0;
            acceleratorText = "";
        } else {
            acceleratorRect.width = SwingUtilities.computeStringWidth(fmAccel,
                    acceleratorText);
            acceleratorRect.height = fmAccel.getHeight();
        }

        /* Initialize the checkIcon bounds rectangle checkIconRect. */

        if (hasCheckArea()) {
            if (checkIcon != null) {
                checkIconRect.width = checkIcon.getIconWidth();
                checkIconRect.height = checkIcon.getIconHeight();
            } else {
                checkIconRect.height = 0;
                checkIconRect.width = 0;
            }

            /*
             * Initialize the arrowIcon bounds rectangle arrowIconRect.
             */

            if (arrowIcon != null) {
                arrowIconRect.width = arrowIcon.getIconWidth();
                arrowIconRect.height = arrowIcon.getIconHeight();
            } else {
                arrowIconRect.height = 0;
                arrowIconRect.width = 0;
            }
        }

        // The label union is taken before the horizontal shifts; only its y and height are used,
        // for vertical centring.
        Rectangle labelRect = iconRect.union(textRect);
        // Left-to-right layout moves the text and icon right by one gap. The accelerator ends one
        // gap to the left of the arrow column. With a check area, the check sits at the view's
        // left edge and the text is pushed past it plus another gap. Example: view x 2, width 95,
        // arrow 8, gap 4 and accelerator 40 put the accelerator at x 45.
        if (isLeftToRight(menuItem)) {
            textRect.x += menuItemGap;
            iconRect.x += menuItemGap;

            // Position the Accelerator text rect
            acceleratorRect.x = viewRect.x + viewRect.width - arrowIconRect.width
                    - menuItemGap - acceleratorRect.width;

            // Position the Check and Arrow Icons
            if (hasCheckArea()) {
                checkIconRect.x = viewRect.x;
                textRect.x += menuItemGap + checkIconRect.width;
                iconRect.x += checkIconRect.width;
                arrowIconRect.x = viewRect.x + viewRect.width - menuItemGap
                        - arrowIconRect.width;
            }
        } else {
            // Right-to-left mirrors this: the shifts go left, the accelerator sits after the arrow
            // on the left side, and the check sits at the right edge.
            textRect.x -= menuItemGap;
            iconRect.x -= menuItemGap;

            // Position the Accelerator text rect
            acceleratorRect.x = viewRect.x + arrowIconRect.width + menuItemGap;

            // Position the Check and Arrow Icons
            if (hasCheckArea()) {
                checkIconRect.x = viewRect.x + viewRect.width - checkIconRect.width;
                textRect.x -= (menuItemGap + checkIconRect.width); 
                iconRect.x -= checkIconRect.width;
                arrowIconRect.x = viewRect.x + menuItemGap;
            }
        }

        // Position the Accelerator text rect vertically
        // centering it on the label.
        acceleratorRect.y = labelRect.y + (labelRect.height / 2) - (acceleratorRect.height / 2);

        // Position the Check and Arrow Icons vertically
        // centering them on the label.
        if (hasCheckArea()) {
            // Both icons are centred on the label. Label y 3, height 16 and icon height 10 give y
            // 3 + 8 - 5 = 6; integer division rounds each half down.
            arrowIconRect.y =  labelRect.y + (labelRect.height / 2) - (arrowIconRect.height / 2);
            checkIconRect.y =  labelRect.y + (labelRect.height / 2) - (checkIconRect.height / 2);
        }

        // Returns the text argument unchanged; the string that layoutCompoundLabel returns is not
        // used.
        return text;
    }

    /**
     * False only for a JMenu that is a top-level menu in a menu bar; such items get no check or
     * arrow area.
     */
    private boolean hasCheckArea() {
        boolean result = true;
        if (menuItem instanceof JMenu) {            
            if (((JMenu)menuItem).isTopLevelMenu()) {
                result = false;
            }
        }
        return result;
    }
	
	protected static boolean isLeftToRight(Component com) {
		return com.getComponentOrientation().isLeftToRight();
	}
}
