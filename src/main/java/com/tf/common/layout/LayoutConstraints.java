package com.tf.common.layout;

import java.io.Serializable;

/**
 * The cell of a component in a {@link DialogLayout}: its column and row, the number of columns it
 * spans, and how much of the extra width and height its column and row take.
 */
public class LayoutConstraints implements Serializable {

	private static final long serialVersionUID = 1L;

	public int gridx;
	public int gridy;
	public int gridwidth;
	public float weightx;
	public float weighty;

	/**
	 * @param gridx the column
	 * @param gridy the row
	 * @param gridwidth the number of columns spanned; less than 1 counts as 1
	 * @param weightx the share of extra width for the column
	 * @param weighty the share of extra height for the row
	 */
	public LayoutConstraints(int gridx, int gridy, int gridwidth, float weightx, float weighty) {
		this.gridx = gridx;
		this.gridy = gridy;
		this.gridwidth = Math.max(1, gridwidth);
		this.weightx = weightx;
		this.weighty = weighty;
	}
}
