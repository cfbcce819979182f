package com.tf.common.layout;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * This class preserves minimum, maximum and preferred value of a component.<br>
 * 
 */
public class SizedComponent extends JComponent {

    /**
     * @see java.io.Serializable
     */
    private static final long serialVersionUID = 1538534618712417164L;

    /**
     * Constant for no position.
     */
	public static final int NONE = 0;

	/**
	 * Constant that represents the stripe origin.
	 */
	public static final int STRIPE_ORIGIN = 1;

	/**
	 * Constant that represents the stripe center.
	 */
	public static final int STRIPE_CENTER = 2;

	/**
	 * Constant that represents the stripe end.
	 */
	public static final int STRIPE_END = 3;

	/**
	 * Constant that represents the adjustment origin.
	 */
	public static final int ADJUSTMENT_ORIGIN = 4;

	/**
	 * Constant that represents the adjustment center.
	 */
	public static final int ADJUSTMENT_CENTER = 5;

	/**
	 * Constant that represents the adjustment end.
	 */
	public static final int ADJUSTMENT_END = 6;
	
    /**
     * The left alignment.
     */
    public static final float LEFT_ALIGNMENT = 0.0f;

    /**
     * The top alignment.
     */
    public static final float TOP_ALIGNMENT = 0.0f;

    /**
     * The center alignment.
     */
    public static final float CENTER_ALIGNMENT = 0.5f;

    /**
     * The right alignment.
     */
    public static final float RIGHT_ALIGNMENT = 1.0f;

    /**
     * The bottom alignment.
     */
    public static final float BOTTOM_ALIGNMENT = 1.0f;

	/**
     * Stores the minimum size of the Swing component.
     */
	protected Dimension minimumSize;

	/**
     * Stores the preferred size of the Swing component.
     */
	protected Dimension preferredSize;

	/**
     * Stores the maximum size of the Swing component.
     */
	protected Dimension maximumSize;

	/**
	 * Constructs the <code>SizedComponent</code>.
     * The minimumSize, preferredSize and maximumSize values are initialized to empty dimensions.
	 */
	public SizedComponent () {
		// Each size starts as 0x0, so a default instance reports zero for minimum, preferred and
		// maximum until the setters are called.
		minimumSize = new Dimension();
		preferredSize = new Dimension();
		maximumSize = new Dimension();
	}

	/**
	 * Constructs the <code>SizedComponent</code> with given minimum,
	 * preferred and maximum sizes.
     * 
     * @param minSize the minimum size of the Swing component.
     * @param prefSize the preferred size of the Swing component.
     * @param maxSize the maximum size of the Swing component.
     */
	public SizedComponent (Dimension minSize, Dimension prefSize,
		Dimension maxSize) {
		// The given Dimension objects are stored, not copied, so later changes to them change the
		// reported sizes. Null is stored as given and returned by the getters.
		minimumSize = minSize;
		preferredSize = prefSize;
		maximumSize = maxSize;
	}

    /**
     * Returns the maximum size of the <code>SizedComponent</code>.
     * 
     * @return maximumSize the maximum size of <code>SizedComponent</code>.
     */
	@Override
	public Dimension getMaximumSize() {
		// The stored object itself is returned, so a caller that modifies it changes this
		// component's maximum size. No UI delegate or layout manager is consulted.
		return maximumSize;
		}

    /**
     * Returns the minimum size of the <code>SizedComponent</code>.
     * 
     * @return minimumSize the minimum size of <code>SizedComponent</code>.
     */
	@Override
	public Dimension getMinimumSize() {
    	// This returns the stored object the same way as getMaximumSize.
    	return minimumSize;
  	}

	/**
     * Returns the preferred size of the <code>SizedComponent</code>.
     * 
     * @return preferredSize the preferred size of <code>SizedComponent</code>.
     */
	@Override
	public Dimension getPreferredSize() {
		return preferredSize;
	}

    /**
     * Sets the maximum size of a Swing component.
     * 
     * @param max the maximum size of a Swing component.
     */
    @Override
    public void setMaximumSize(Dimension max) {
        // Only the field is set; the JComponent setter is not invoked.
        maximumSize = max;
    }

    /**
     * Sets the minimum size of the Swing component.
     * 
     * @param min the minimum size of the Swing component.
     */
    @Override
    public void setMinimumSize(Dimension min) {
        // Only the field is set, as in setMaximumSize.
        minimumSize = min;
    }
    
    /**
     * Sets the preferred size of the Swing component.
     * 
     * @param pref the preferred size of the Swing component.
     */
    @Override
    public void setPreferredSize(Dimension pref) {
        // Only the field is set, as in setMaximumSize.
        preferredSize = pref;
    }
}
