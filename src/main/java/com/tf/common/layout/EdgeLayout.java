package com.tf.common.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This layout arranges components around the edges of a <code>Container</code>.  
 * The names used are <code>NORTH</code>, <code>SOUTH</code>, <code>EAST</code>, <code>WEST</code> and <code>CENTER</code>. 
 * For example:
 *	<blockquote><pre>
 *	setLayout(new EdgeLayout());
 *	add(northButton,EdgeLayout.NORTH);
 *	add(westButton,EdgeLayout.WEST);
 *	add(southButton,EdgeLayout.SOUTH);
 *	add(eastButton,EdgeLayout.EAST);
 *	</pre></blockquote>
 * The edges (<code>NORTH</code> and <code>SOUTH</code>) are laid out the full width. The 
 * <code>CENTER</code> position is bounded by the <code>NORTH</code> and <code>SOUTH</code> edges. The <code>WEST</code> and 
 * <code>EAST</code> edges are placed just beside the <code>CENTER</code> edge. 
 *
 */
public class EdgeLayout implements LayoutManager2, Serializable {

    /**
     * @see java.io.Serializable
     */
    private static final long serialVersionUID = 7300076331224282463L;
    
    /**
     * The horizontal gap.
     */
    int hgap;
    
    /**
     * The vertical gap.
     */
    int vgap;
    
    /**
     * The vector that stores the components that are positioned at the north edge.
     */
    Vector northComponents = new Vector();
    
    /**
     * The vector that stores the components that are positioned at the west edge.
     */
    Vector westComponents = new Vector();
    
    /**
     * The vector that stores the components that are positioned at the east edge.
     */
    Vector eastComponents = new Vector();
    
    /**
     * The vector that stores the components that are positioned at the south edge.
     */
    Vector southComponents = new Vector();
    
    /**
     * The vector that stores the components that are positioned at the center.
     */
    Vector centerComponents = new Vector();
    
    /** 
     * The constraint for the north position.
     */
    public static final String NORTH = "North"; 
    
    /** 
     * The constraint for the south position.
     */
    public static final String SOUTH = "South";
    
    /** 
     * The constraint for the east position.
     */
    public static final String EAST = "East";
    
    /** 
     * The constraint for the west position.
     */
    public static final String WEST = "West";
    
    /** 
     * The constraint for the center position.
     */
    public static final String CENTER = "Center";
    
    /**
     * Constructs a new <code>EdgeLayout</code> with both
     * horizontal and vertical gap set to zero.
     */
    public EdgeLayout() {
        this(0,0);
    }

    /**
     * Constructs a new <code>EdgeLayout</code> specifying the horizontal and
     * vertical gap.
     * @param hgap integer which specifies the value of horizontal gap.
     * @param vgap integer which specifies the value of vertical gap.
     */
    public EdgeLayout(int hgap, int vgap) {
        // The gaps are not checked. A negative gap makes neighbouring components overlap.
        this.hgap = hgap;
        this.vgap = vgap;
    }

    /**
     * Adds the specified component to the layout.
     * @param comp   the component to be added
     * @param constraints  the position name, or null for the center
     */
    public void addLayoutComponent(Component comp, Object constraints) {
        // Holding the tree lock keeps the position lists in step with changes to the container's
        // component tree. Any constraint other than a String or null is rejected.
        synchronized (comp.getTreeLock())
        {
            if ((constraints == null) || (constraints instanceof String)) {
                addLayoutComponent((String) constraints, comp);
            } else {
                throw new IllegalArgumentException("cannot add to layout: constraint must be a string (or null)");
            }
        }
    }

    /**
     * Adds the specified component to the layout at the named position.
     * @param name   the position name, or null for the center
     * @param comp  the component to be added
     */
    @Deprecated
	public void addLayoutComponent(String name, Component comp) {
        // The tree lock is reentrant, so a call from the Object overload, which already holds it,
        // does not block.
        synchronized (comp.getTreeLock()) {
        	// Null means CENTER. Names are matched with equals and are case-sensitive, so "north"
        	// is rejected. Adding the same component twice stores it twice, and it is then placed
        	// twice.
        	if (name==null)
        		name = CENTER;
        	if (CENTER.equals(name)) {
        		centerComponents.addElement(comp);
        	} else if (NORTH.equals(name)) {
        		northComponents.addElement(comp);
        	} else if (SOUTH.equals(name)) {
        		southComponents.addElement(comp);
        	} else if (EAST.equals(name)) {
        		eastComponents.addElement(comp);
            } else if (WEST.equals(name)) {
            	westComponents.addElement(comp);
        	} else {
        		throw new IllegalArgumentException("cannot add to layout: unknown constraint: " + name);
        	}
        }
    }

    /**
     * To find an enumeration of components in a specified position.
     *
     * @return an enumeration of components, or null for an unknown position
     */
    private Enumeration componentsFor(String name) {
        Enumeration ret = null;
        // Names are compared by reference, not with equals, and the callers pass the constants
        // themselves. An equal name held in a different String instance, or any unknown name,
        // yields null.
        if(name == NORTH)
        	ret = northComponents.elements();
        else if(name == SOUTH)
        	ret = southComponents.elements();
        else if(name == WEST)
        	ret = westComponents.elements();
        else if(name == EAST)
        	ret = eastComponents.elements();
        else if(name == CENTER)
        	ret = centerComponents.elements();
        return ret;
    }

    /**
     * @return  the horizontal gap between components.
     */
    public int getHgap() {
      return hgap;
    }

    /**
     * Gets the alignment along the X axis.
     *
     * @param target  the component being laid out
     * @return the alignment (always 0.5)
     */
    public float getLayoutAlignmentX(Container target) {
    	return 0.5f;
    }

    /**
     * Gets the alignment along the Y axis. 
     *
     * @param target  the component being laid out
     * @return the alignment (always 0.5)
     */
    public float getLayoutAlignmentY(Container target) {
    	return 0.5f;
    }

    /**
     * @return  the vertical gap between components.
     */
    public int getVgap() {
        return vgap;
    }

    /**
     * Does nothing; this layout keeps no cached state.
     * @param target  the component being laid out.
     */
    public void invalidateLayout(Container target) {

    }

    /**
    * Lays out the container in the specified panel.
    *
    * Places components at the NORTH, EAST, WEST, SOUTH edges<br>
    * and CENTER of the container.
    *
    * @param target  the component which needs to laid out.
    */
    public void layoutContainer(Container target) {
        synchronized (target.getTreeLock()) {
            Insets insets = target.getInsets();
            // These four bounds move inward as each edge is placed. The order north, south, east,
            // west, center is what gives north and south the full width and leaves east and west
            // only the height between them.
            int top = insets.top;
            int bottom = target.getHeight() - (insets.bottom);
            int left = insets.left;
            int right = target.getWidth() - (insets.right);
            
            Component comp = null;
            Enumeration comps;
            
            /* this first for loop NORTH */
            if(componentsFor(NORTH)!=null){
                for(comps = componentsFor(NORTH);comps.hasMoreElements();){
                    comp = (Component)comps.nextElement();
                    // Hidden components are skipped and keep their old bounds.
                    if(comp.isVisible()){
                        // The width is applied before the preferred size is requested. A preferred
                        // height that depends on the current width is therefore computed for the
                        // full available width.
                        comp.setSize(right-left,comp.getHeight());
                        Dimension d = comp.getPreferredSize();
                        comp.setBounds(left,top,right-left,d.height);
                        // The gap follows every visible north component, the last one included, so
                        // one gap separates the north stack from the middle. Components stack
                        // downward in the order they were added.
                        top += d.height+vgap;
                    }
                }
            }           
            
            /* this second for loop SOUTH */
            if(componentsFor(SOUTH)!=null){
                for(comps = componentsFor(SOUTH);comps.hasMoreElements();){
                    comp = (Component)comps.nextElement();
                    if(comp.isVisible()){
                        comp.setSize(right-left,comp.getHeight());
                        Dimension d = comp.getPreferredSize();
                        // South components stack upward from the bottom, so the first one added
                        // ends up lowest.
                        comp.setBounds(left,bottom-d.height,right-left,d.height);
                        bottom -= d.height+vgap;
                    }       
                }
            }           
            
            /* this third for loop EAST */
            if(componentsFor(EAST)!=null){
                for(comps = componentsFor(EAST);comps.hasMoreElements();){
                    comp = (Component)comps.nextElement();
                    if(comp.isVisible()){
                        // The height is applied first, for the same reason as the width for north
                        // and south.
                        comp.setSize(comp.getWidth(),bottom-top);
                        Dimension d = comp.getPreferredSize();
                        // East components are placed from the right edge inward, so the first one
                        // added is rightmost.
                        comp.setBounds(right-d.width,top,d.width,bottom-top);
                        right -= d.width+hgap;
                    }       
                }
            }           
            
            /* this fourth for loop WEST */
            if(componentsFor(WEST)!=null){
                for(comps = componentsFor(WEST);comps.hasMoreElements();){
                    comp = (Component)comps.nextElement();             
                    if(comp.isVisible()){
                        comp.setSize(comp.getWidth(),bottom-top);
                        Dimension d = comp.getPreferredSize();
                        // West components are placed from the left edge inward, so the first one
                        // added is leftmost.
                        comp.setBounds(left,top,d.width,bottom-top);
                        left += d.width+hgap;
                    }    
                }
            }           
            
            /* this fifth for loop CENTER */
            if(componentsFor(CENTER)!=null){
                for(comps = componentsFor(CENTER);comps.hasMoreElements();){
                    comp = (Component)comps.nextElement();
                    if (comp.isVisible()) {
                        // Every visible center component receives the same bounds, so several of
                        // them overlap. Nothing clamps the remaining area: when the edges need
                        // more than the container has, the width or height passed here can be zero
                        // or negative.
                        comp.setBounds(left,top,right-left,bottom-top);
                    }    
                }
            }
        }
    }

    /**
     * Maximum size of the container.<br>
     * Returns integer maximum value for both width and height.
     *
     * @param target  the container which need to laid out.
     * @return Maximum size of the components placed.
     */
    public Dimension maximumLayoutSize(Container target) {

        // The maximum is unbounded, whatever the components report.
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Finds the minimum size required to layout the components in the specified <code>Container</code>.
     * Calculates the minimum width and minimum height of the container
     * after adding the minimum size of individual components along with horizontal <code>hgap</code> and
     * vertical <code>vgap</code>.
     *
     * @param target  the component being laid out.
     * @return Minimum sizes of the components placed.
     */
    public Dimension minimumLayoutSize(Container target) {
        synchronized (target.getTreeLock()) {
            // Sizes accumulate in two stages. East, west and center first form one row: their
            // widths are added, and the height is the tallest. North and south then stack above
            // and below that row: their heights are added, and the width is the widest.
            Dimension dim = new Dimension(0, 0);
            Component comp = null;
            Enumeration comps;
            
            /* this first for loop EAST */
            if(componentsFor(EAST)!=null){
                for(comps = componentsFor(EAST);comps.hasMoreElements();){
                    comp = (Component)comps.nextElement();				
                    if(comp.isVisible()) {    
                        Dimension d = comp.getMinimumSize();
                        // The gap is counted after every east and west component, matching the
                        // gaps that layoutContainer places.
                        dim.width += d.width + hgap;
                        dim.height = Math.max(d.height, dim.height);
                    }    
                }
            }          
            
            /* this second for loop WEST */
            if(componentsFor(WEST)!=null){
                for(comps = componentsFor(WEST);comps.hasMoreElements();){
                    comp = (Component)comps.nextElement();
                    if(comp.isVisible()){  
                        Dimension d = comp.getMinimumSize();
                        dim.width += d.width + hgap;
                        dim.height = Math.max(d.height, dim.height);
                    }
                }
            }           
            
            /* this third for loop CENTER */
            if(componentsFor(CENTER)!=null){
                for(comps = componentsFor(CENTER);comps.hasMoreElements();){
                     comp = (Component)comps.nextElement();
                    if(comp.isVisible()){
                        Dimension d = comp.getMinimumSize();
                        dim.width += d.width ;
                        dim.height = Math.max(d.height, dim.height);
                    }
                }
            }           
            
            /* this fourth for loop NORTH */
            if(componentsFor(NORTH)!=null){
                // North and south must come after the row, because their width is compared with
                // the full row width and their heights go on top of the row height.
                for(comps = componentsFor(NORTH);comps.hasMoreElements();){
                    comp = (Component)comps.nextElement();
                    if(comp.isVisible()){    
                        Dimension d = comp.getMinimumSize();
                        dim.width = Math.max(d.width, dim.width);
                        dim.height += d.height+vgap;
                    }    
                }
            }          
            
            /* this fifth for loop SOUTH */
            if(componentsFor(SOUTH)!=null){
                for(comps = componentsFor(SOUTH);comps.hasMoreElements();){
                    comp = (Component)comps.nextElement();
                    if(comp.isVisible()){    
                        Dimension d = comp.getMinimumSize();
                        dim.width = Math.max(d.width, dim.width);
                        dim.height += d.height+vgap;
                    }    
                }
            }           
            // Insets are added last, so they are counted once around the whole area.
            Insets insets = target.getInsets();
            dim.width += insets.left + insets.right;
            dim.height += insets.top + insets.bottom;

            return dim;
        }
    }

    /**
     * Finds the preferred size of the container according to this layout using the
     * preferred sizes of the visible components.
     *
     * @param target  the component being laid out.
     * @return Preferred sizes of the components placed.
     */
    public Dimension preferredLayoutSize(Container target) {
        synchronized (target.getTreeLock()) {
            // The accumulation is the same as in minimumLayoutSize, but it uses the preferred
            // sizes of the visible components.
            Dimension dim = new Dimension(0, 0);
            Component comp = null;
            Enumeration comps;
            
            /* this first for loop EAST */
            if(componentsFor(EAST)!=null){
                for(comps = componentsFor(EAST);comps.hasMoreElements();){
                    comp = (Component)comps.nextElement();				
                    if(comp.isVisible()) {    
                        Dimension d = comp.getPreferredSize();
                        dim.width += d.width + hgap;
                        dim.height = Math.max(d.height, dim.height);
                    }    
                }
            }          
            
            /* this second for loop WEST */
            if(componentsFor(WEST)!=null){
                for(comps = componentsFor(WEST);comps.hasMoreElements();){
                    comp = (Component)comps.nextElement();
                    if(comp.isVisible()){  
                        Dimension d = comp.getPreferredSize();
                        dim.width += d.width + hgap;
                        dim.height = Math.max(d.height, dim.height);
                    }
                }
            }           
            
            /* this third for loop CENTER */
            if(componentsFor(CENTER)!=null){
                for(comps = componentsFor(CENTER);comps.hasMoreElements();){
                     comp = (Component)comps.nextElement();
                    if(comp.isVisible()){
                        Dimension d = comp.getPreferredSize();
                        dim.width += d.width ;
                        dim.height = Math.max(d.height, dim.height);
                    }
                }
            }           
            
            /* this fourth for loop NORTH */
            if(componentsFor(NORTH)!=null){
                for(comps = componentsFor(NORTH);comps.hasMoreElements();){
                    comp = (Component)comps.nextElement();
                    if(comp.isVisible()){    
                        Dimension d = comp.getPreferredSize();
                        dim.width = Math.max(d.width, dim.width);
                        dim.height += d.height+vgap;
                    }    
                }
            }          
            
            /* this fifth for loop SOUTH */
            if(componentsFor(SOUTH)!=null){
                for(comps = componentsFor(SOUTH);comps.hasMoreElements();){
                    comp = (Component)comps.nextElement();
                    if(comp.isVisible()){    
                        Dimension d = comp.getPreferredSize();
                        dim.width = Math.max(d.width, dim.width);
                        dim.height += d.height+vgap;
                    }    
                }
            }           
            Insets insets = target.getInsets();
            dim.width += insets.left + insets.right;
            dim.height += insets.top + insets.bottom;

            return dim;
        }   
    }

    /**
     * Removes the specified component from the layout.
     * @param comp   the component to remove
     * @see       java.awt.Container#removeAll
     */
    public void removeLayoutComponent(Component comp) {
        // A component's position is not recorded, so it is removed from all five lists. A
        // component that is absent leaves the lists unchanged. removeElement drops only the first
        // occurrence in each list, so a component added twice at one position stays there once.
        synchronized (comp.getTreeLock()) {
            westComponents.removeElement(comp);
            eastComponents.removeElement(comp);
            southComponents.removeElement(comp);
            northComponents.removeElement(comp);
            centerComponents.removeElement(comp);
        }
    }

    /**
     * Set the horizontal gap.
     *
     * @param hgap  the horizontal gap between components.
     */
    public void setHgap(int hgap) {
        // The value is only stored; the change takes effect at the container's next layout.
        this.hgap = hgap;
    }

    /**
     * Set the vertical gap.
     *
     * @param vgap  the vertical gap between components.
     */
    public void setVgap(int vgap) {
        this.vgap = vgap;
    }

    /**
     * Returns the string representation of the object.
     *
     * @return Representation of the name of the object.
     */
    @Override
    public String toString() {
        return getClass().getName() + "[hgap=" + hgap + ","+ "vgap=" + vgap + "]";
    }
}
