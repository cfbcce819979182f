/*
 * Adapts a Pageable so that one object serves as the Printable for every page. Page count and page
 * formats are forwarded unchanged. Each page is drawn through GraphicsAdapter.wrap applied to the
 * print graphics.
 */
package com.tf.common.filter;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import sun.print.PeekGraphics;

public class PrintableWrapper implements Printable, Pageable {
    private Pageable pageable;
    private GraphicsAdapter graphicsAdapter;
    
    public PrintableWrapper(Pageable pageable) {
        this.pageable = pageable;
    }
    
    /**
     * A PeekGraphics pass gets PAGE_EXISTS without running the page's code; any other graphics
     * must be a Graphics2D or the cast below fails.
     */
    public int print(Graphics graphics, PageFormat pf, int pi) throws PrinterException {
        /*
         * have to skip PeekGraphics instances
         */
        
        if (graphics instanceof PeekGraphics) {
            return PAGE_EXISTS;
        }

        
        return pageable.getPrintable(pi).print(GraphicsAdapter.wrap((Graphics2D) graphics), pf, pi);
    }

    public int getNumberOfPages() {
        return pageable.getNumberOfPages();
    }

    public PageFormat getPageFormat(int pi) throws IndexOutOfBoundsException {
        return pageable.getPageFormat(pi);
    }

    public Printable getPrintable(int pi) throws IndexOutOfBoundsException {
        // the same wrapper prints every page
        return this;
    }
}
