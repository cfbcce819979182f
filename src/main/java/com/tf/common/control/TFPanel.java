package com.tf.common.control;

import com.tf.common.awt.BevelPainter;
import com.tf.common.control.laf.TFTheme;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * A panel whose background can come from indexed theme colours and optionally be painted as a
 * gradient.
 */
public class TFPanel extends JPanel
{
	// //////////////////////////////////////////
	// Constants
	// //////////////////////////////////////////

	private static final long	serialVersionUID	= -5277872050966882087L;

	public static final int STYLE_1 = 1;
	public static final int STYLE_2 = 2;
	public static final int STYLE_3 = 3;
	public static final int STYLE_4 = 4;
	public static final int STYLE_5 = 5;
	public static final int STYLE_6 = 6;
	public static final int STYLE_7 = 7;
	public static final int STYLE_8 = 8;
	public static final int STYLE_9 = 9;
	public static final int STYLE_10 = 10;

	/**
	 * STYLE_DEFAULT matches the initial fillStyle.
	 */
	public static final int STYLE_DEFAULT	= 1;
	public static final int STYLE_ALT 		= 3;

	// //////////////////////////////////////////
	// Instance variables
	// //////////////////////////////////////////
	
	private Color backgroundColor	= null;
	private Color gradientColor		= null;

	private int fillStyle 			= STYLE_DEFAULT;

	private int backgroundIndex 	= -1;
	private int gradientIndex 		= -1;
	
	
	// //////////////////////////////////////////
	// Constructor
	// //////////////////////////////////////////

	/**
	 * Constructor
	 */
	public TFPanel()
	{
		super();	
		// JPanel's constructor ran updateUI while backgroundIndex was still 0, which set the
		// theme's first colour; the look and feel's background is installed again instead.
		setBackground(null);
		updateUI();
	}
	
	
	// //////////////////////////////////////////
	// Methods
	// //////////////////////////////////////////

	/**
	 * @see javax.swing.JComponent#updateUI()
	 */
	public void updateUI()
	{
		super.updateUI();
		
		// Theme colours are looked up again on every look-and-feel change so the panel follows the
		// current theme.
		applyColors();
	}
	
	/**
	 * Applies the colors to the panel
	 */
	private void applyColors()
	{
		backgroundColor = themeColor(backgroundIndex);
		gradientColor = themeColor(gradientIndex);
		
		// With no background index set, the background inherited from the look and feel is left
		// alone.
		if (backgroundColor != null)
			setBackground(backgroundColor);
	}

	/**
	 * Returns a theme color for the specified index.
	 * @param	index		The index to the theme color.
	 * @return	The theme color, or null for a negative index.
	 */
	private static Color themeColor(int index)
	{
		// A negative index means no colour, which turns off the background or gradient.
		return index < 0 ? null : TFTheme.getColor(index);
	}
	
	/**
	 * Sets only the background color index; no gradient color is used.
	 * @param	index
	 * @see #setColorIndices(int, int)
	*/
	public void setBackgroundIndex(int index) 
	{
		// A gradient index of -1 turns off gradient painting.
		setColorIndices(index, -1);
	}

	/**
	 * Sets the indices to the colors that should be used for this panel.
	 * @param	backgroundIndex		The main background color.
	 * @param	gradientIndex		The gradient background color, which
	 * will be blended with the {@code backgroundIndex}.
	 */
	public void setColorIndices(int backgroundIndex, int gradientIndex)
	{
		this.backgroundIndex = backgroundIndex;
		this.gradientIndex = gradientIndex;
		
		applyColors();
	}

	/**
	 * Sets the style used to fill the background of the panel.
	 * @param	style		The fill style.
	 */
	public void setFillStyle(int style)
	{
		fillStyle = style;
	}
	
	/**
	 * @return	The background color of the panel.
	 */
	public Color getBackgroundColor()
	{
		return backgroundColor;
	}
	
	/**
	 * @return	The gradient color of the panel.
	 */
	public Color getGradientColor()
	{
		return gradientColor;
	}
	
	/**
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	public void paintComponent(Graphics graphics)
	{
		super.paintComponent(graphics);
		
		// The gradient is painted over the normal background only when both colours exist;
		// otherwise only the plain fill is drawn.
		if (backgroundColor != null && gradientColor != null)
			BevelPainter.paintGradient(fillStyle, graphics, 0, 0, getWidth(), getHeight(), gradientColor, backgroundColor);
	}
}
