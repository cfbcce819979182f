/*
 * Paints and sizes a toolbar expand toggle whose component is cast to Orientable to read its
 * orientation. paint picks a colour set from the model state, and each set drives the same three
 * steps: a one-pixel edge gradient, an inner gradient and corner pixels. A double chevron with a
 * white shadow is drawn on top, but only while the button is expandable. Size queries return
 * copies of fixed 11 by 23 or 23 by 11 dimensions chosen by orientation, with the maximum
 * unbounded along the long side.
 */
package com.tf.common.control.laf.basic;

import com.tf.common.awt.BevelPainter;
import com.tf.common.control.ExpandButton;
import com.tf.common.control.Orientable;
import com.tf.common.control.laf.TFTheme;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * Toolbar expand toggle; beside a horizontal toolbar it takes the vertical layout, 11 wide by 23
 * tall.
 */
public class TFBasicToolBarExpandButtonUI extends BasicToggleButtonUI {
    
    private static final Dimension VERTICAL_SIZE = new Dimension(11, 23);

    private static final Dimension HORIZONTAL_SIZE = new Dimension(23, 11);
       
    /* (non-Javadoc)
     * @see javax.swing.plaf.basic.BasicButtonUI#createUI(javax.swing.JComponent)
     */
    public static ComponentUI createUI(JComponent b) {
        return new TFBasicToolBarExpandButtonUI();
    }
    
    /**
     * @see javax.swing.plaf.ComponentUI#paint(java.awt.Graphics, javax.swing.JComponent)
     */
    public void paint(Graphics g, JComponent c) {
        ExpandButton b = (ExpandButton) c;
        ButtonModel model = b.getModel();
        
        // Every paint clears the border and content-area fill on the button itself. super.paint is
        // not called, so the gradients below are the only background.
        c.setBorder(null);
        b.setContentAreaFilled(false);
        
        // These stay empty; they are only handed to paintFocus.
        Rectangle textRect = new Rectangle();
        Rectangle iconRect = new Rectangle();

        g.setFont(c.getFont());
        g.setColor(b.getBackground());
        
        // With an 11 by 23 button, bounds becomes x 0, y 0, width 10, height 22.
        bounds.x = 0;
        bounds.y = 0;
        bounds.width = b.getWidth() - 1;
        bounds.height = b.getHeight() - 1;
        
        // State order matters: pressed-and-armed wins over selected, which wins over rollover. A
        // non-expandable button is forced unselected and passes false to paintArrow, which then
        // draws no lines.
        if (b.isExpandable()) {
            if (model.isArmed() && model.isPressed()) {
                paintPressed(g, b);
            } else if (model.isSelected()) {
                paintSelected(g, b);
            } else if (model.isRollover()) {
                paintRollover(g, b);
            } else {
                paintNormal(g, b);
            }
            paintArrow(g,b, true);
        } else {
            model.setSelected(false);
            paintNormal(g, b);
            paintArrow(g,b, false);
        }

        if (b.isFocusPainted() && b.hasFocus()) {
            paintFocus(g, b, bounds, iconRect, textRect);
        }
    }
    
    //////////////////
    // Rendering
    //////////////////
    /* (non-Javadoc)
     * @see javax.swing.plaf.basic.BasicButtonUI#paintButtonPressed(java.awt.Graphics, javax.swing.AbstractButton)
     */
    protected void paintButtonPressed(Graphics g, AbstractButton b) {
        // Delegates to paintPressed, so the base class's pressed hook gets the same colours as the
        // pressed state in paint.
        paintPressed(g, b);
    }

    // ** for button **
    private void paintNormal(Graphics g, AbstractButton b) {
        paintLeftEdge(g, b, TFTheme.getButtonEdgeStartColor(), TFTheme.getButtonEdgeEndColor());
        paintInnerEdge(g, b, TFTheme.getButtonStartColor(), TFTheme.getButtonEndColor());
        paintCornerEdges(g, b, TFTheme.getButtonStartColor(), TFTheme.getButtonEndColor());
    }
    
    private void paintRollover(Graphics g, AbstractButton b) {
        paintLeftEdge(g, b, TFTheme.getButtonEdgeStartColor(), TFTheme.getButtonEdgeEndColor());
        paintInnerEdge(g, b, TFTheme.getRolloverStartColor(), TFTheme.getRolloverEndColor());
        paintCornerEdges(g, b, TFTheme.getRolloverStartColor(), TFTheme.getRolloverEndColor());
    }
    
    /**
     * The pressed look runs from the pressed background to the rollover end colour; paintSelected
     * reuses it unchanged.
     */
    private void paintPressed(Graphics g, AbstractButton b) {
        paintLeftEdge(g, b, TFTheme.getButtonEdgeStartColor(), TFTheme.getButtonEdgeEndColor());
        paintInnerEdge(g, b, TFTheme.getPressedBackground(), TFTheme.getRolloverEndColor());
        paintCornerEdges(g, b, TFTheme.getPressedBackground(), TFTheme.getRolloverEndColor());        
    }
    
    private void paintSelected(Graphics g, AbstractButton b) {
        paintPressed(g, b);
    }
    
    private void paintLeftEdge(Graphics g, AbstractButton b, Color color1, Color color2) {
        
        // A horizontal toolbar's button gets a one-pixel left edge with a horizontal gradient; a
        // vertical toolbar's gets a one-pixel top edge.
        if (((Orientable)b).getOrientation() == SwingConstants.HORIZONTAL) {
            BevelPainter.paintGradient(3, g, 0, 0, 1, b.getHeight(), color1, color2);
        }
        else {
            BevelPainter.paintGradient(1, g, 0, 0, b.getWidth(), 1, color1, color2);            
        }
    }
    
    private void paintInnerEdge(Graphics g, AbstractButton b, Color color1, Color color2) {
        
        // The inner gradient starts at x 1 (horizontal) or y 1 (vertical), just past the one-pixel
        // edge that paintLeftEdge draws.
        if (((Orientable)b).getOrientation() == SwingConstants.HORIZONTAL) {
            // The horizontal orientation passes the colors reversed compared with the other branch.
            BevelPainter.paintGradient(3, g, 1, 0, b.getWidth(), b.getHeight(), color2, color1);
        }
        else {
            BevelPainter.paintGradient(1, g, 0, 1, b.getWidth(), b.getHeight(), color1, color2);            
        }
    }
    
    private void paintCornerEdges(Graphics g, AbstractButton b, Color color1, Color color2) {
        
        // In the horizontal case, the two left corners take the two gradient colours as two-pixel
        // rows, and the right corners take the theme corner colour. The vertical case colours the
        // top corners from the gradient as two-pixel columns and the bottom corners with the
        // corner colour.
        if (((Orientable)b).getOrientation() == SwingConstants.HORIZONTAL) {
            // upper-left corner
            g.setColor(color1);
            g.drawLine(0, 0, 1, 0);
            
            // lower-left corner
            g.setColor(color2);
            g.drawLine(0, b.getHeight()-1, 1, b.getHeight()-1);
            
            // upper-right 
            g.setColor(TFTheme.getButtonCornerColor());
            g.drawLine(b.getWidth()-1, 0, b.getWidth(), 0);
            
            // lower-right corner
            g.drawLine(b.getWidth()-1, b.getHeight()-1, b.getWidth(), b.getHeight()-1);
        }
        else {
            // upper-left corner
            g.setColor(color1);
            g.drawLine(0, 0, 0, 1);
            
            // upper-right corner
            g.setColor(color2);
            g.drawLine(b.getWidth()-1, 0, b.getWidth()-1, 1);
            
            // lower-left 
            g.setColor(TFTheme.getButtonCornerColor());
            g.drawLine(0, b.getHeight()-1, 0, b.getHeight());
            
            // lower-right corner
            g.drawLine(b.getWidth()-1, b.getHeight()-1, b.getWidth()-1, b.getHeight());
            
        }
        
        
    }
    
    private void paintArrow(Graphics g, AbstractButton b, boolean armed) {
        // Each chevron is a three-pixel bar plus a two-pixel tick from its middle, and the second
        // chevron repeats the first 3 pixels further along. Lines are drawn only when armed is
        // true. Coordinates are relative to the insets' top-left corner, applied with translate
        // and undone after each pass.
        if (((Orientable)b).getOrientation() == SwingConstants.HORIZONTAL) {
            // ** draw expand button
            // white shadow arrow
            int xTranslate = b.getInsets().left;
            int yTranslate = b.getInsets().top;
            g.translate(xTranslate, yTranslate);
            
            int arrowHeight = 3;
            int yTrans = 2;
            int xTrans = 2;
            int yInterval = 1;
            
            // Horizontal case: the first white shadow chevron has its bar at x 2, y 5 to 7 and its
            // tick at y 6, x 2 to 3; the second chevron is at x 5.
            g.setColor(Color.WHITE);
            if (armed) {
                g.drawLine(0 + xTrans, 2 + yTrans + yInterval, 0 + xTrans, 4 + yTrans + yInterval);
                g.drawLine(0 + xTrans, 3 + yTrans + yInterval, 1 + xTrans, 3 + yTrans + yInterval);
                
                g.drawLine(0 + arrowHeight + xTrans, 2 + yTrans + yInterval, 0 + arrowHeight + xTrans, 4 + yTrans + yInterval);
                g.drawLine(0 + arrowHeight + xTrans, 3 + yTrans + yInterval, 1 + arrowHeight + xTrans, 3 + yTrans + yInterval);
            }
            g.translate(-xTranslate, -yTranslate);
            
            // black arrow
            xTranslate = b.getInsets().left;
            yTranslate = b.getInsets().top;
            g.translate(xTranslate, yTranslate);
            
            arrowHeight = 3;
            yTrans = 2;
            xTrans = 1;
            
            // The black chevrons use xTrans 1 and no yInterval, so they sit one pixel left of and
            // above the white ones, with the first bar at x 1, y 4 to 6.
            g.setColor(Color.BLACK);
            if(armed) {
                g.drawLine(0 + xTrans, 2 + yTrans, 0 + xTrans, 4 + yTrans);
                g.drawLine(0 + xTrans, 3 + yTrans, 1 + xTrans, 3 + yTrans);
                
                g.drawLine(0 + arrowHeight + xTrans, 2 + yTrans, 0 + arrowHeight + xTrans, 4 + yTrans);
                g.drawLine(0 + arrowHeight + xTrans, 3 + yTrans, 1 + arrowHeight + xTrans, 3 + yTrans);
            }
            g.translate(-xTranslate, -yTranslate);
        }
        else {
            // ** draw expand button
            // white shadow arrow
            int xTranslate = b.getInsets().left;
            int yTranslate = b.getInsets().top;
            g.translate(xTranslate, yTranslate);
            
            int arrowWidth = 3;
            int xBase = -2;
            int xTrans = 1;
            int yInterval = 2;
            
            // Vertical case: the white bars span x 1 to 3 at y 2 and y 5, each with a tick at x 2
            // running one pixel down.
            g.setColor(Color.WHITE);
            if (armed) {
                g.drawLine(2 + xBase + xTrans, 0 + yInterval, 4 + xBase + xTrans, 0 + yInterval);
                g.drawLine(3 + xBase + xTrans, 0 + yInterval, 3 + xBase + xTrans, 1 + yInterval);
                
                g.drawLine(2 + xBase + xTrans, 0 + arrowWidth + yInterval, 4 + xBase + xTrans, 0 + arrowWidth + yInterval);
                g.drawLine(3 + xBase + xTrans, 0 + arrowWidth + yInterval, 3 + xBase + xTrans, 1 + arrowWidth + yInterval);
            }
            g.translate(-xTranslate, -yTranslate);
            
            // black arrow
            xTranslate = b.getInsets().left;
            yTranslate = b.getInsets().top;
            g.translate(xTranslate, yTranslate);
            
            arrowWidth = 3;
            xBase = -2;
            yInterval = 1;
            
            // The black bars span x 0 to 2 at y 1 and y 4, again one pixel left of and above the
            // shadow.
            g.setColor(Color.BLACK);
            if(armed) {
                g.drawLine(2 + xBase, 0 + yInterval, 4 + xBase, 0 + yInterval);
                g.drawLine(3 + xBase, 0 + yInterval, 3 + xBase, 1 + yInterval);
                
                g.drawLine(2 + xBase, 0 + arrowWidth + yInterval, 4 + xBase, 0 + arrowWidth + yInterval);
                g.drawLine(3 + xBase, 0 + arrowWidth + yInterval, 3 + xBase, 1 + arrowWidth + yInterval);
            }
            g.translate(-xTranslate, -yTranslate);
        }
    }

    //////////////////
    // Size
    //////////////////
    /* (non-Javadoc)
     * @see javax.swing.plaf.ComponentUI#getPreferredSize(javax.swing.JComponent)
     */
    public Dimension getPreferredSize(JComponent c) {
        // A copy is returned, so callers cannot alter the shared constant.
        if (((Orientable)c).getOrientation() == SwingConstants.HORIZONTAL) {
            return new Dimension(VERTICAL_SIZE);
        }
        else {
            return new Dimension(HORIZONTAL_SIZE);
        }
    };
    
    /* (non-Javadoc)
     * @see javax.swing.plaf.ComponentUI#getMaximumSize(javax.swing.JComponent)
     */
    public Dimension getMaximumSize(JComponent c) {
        // The maximum keeps the short side and lets the long side grow without limit: width 11 and
        // height Integer.MAX_VALUE in the horizontal case, 23-tall Dimension swapped otherwise.
        if (((Orientable)c).getOrientation() == SwingConstants.HORIZONTAL) {        
            Dimension d = new Dimension(VERTICAL_SIZE);
            d.height = Integer.MAX_VALUE;
            return d;
        }
        else {
            Dimension d = new Dimension(HORIZONTAL_SIZE);
            d.width = Integer.MAX_VALUE;
            return d;            
        }
    };
    
    /* (non-Javadoc)
     * @see javax.swing.plaf.ComponentUI#getMinimumSize(javax.swing.JComponent)
     */
    public Dimension getMinimumSize(JComponent c) {
        // The minimum size equals the preferred size for both orientations.
        if (((Orientable)c).getOrientation() == SwingConstants.HORIZONTAL) {
            return new Dimension(VERTICAL_SIZE);
        }
        else {
            return new Dimension(HORIZONTAL_SIZE);
        }
    };
    
    ////////////////////////
    // Bounds used when painting the focus
    ////////////////////////
    private static Rectangle bounds = new Rectangle();
}
