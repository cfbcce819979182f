package com.tf.common.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Lays the components of a dialog out in a grid of columns and rows, each placed by its
 * {@link LayoutConstraints}. A column is as wide as its widest component and a row as high as its
 * highest; a component spanning several columns widens the last of them when it needs more room.
 * Extra room goes to the columns and rows in proportion to their weights, and a component fills
 * its cell. The sizes are shared out by {@link LayoutSize}.
 * <p>
 * The layout spec gives the gaps between the cells: "hgap,vgap", or one number for both.
 */
public class DialogLayout implements LayoutManager2, Serializable {

	private static final long serialVersionUID = 1L;

	/** The growth room of a column or row of weight 1; the weights share it out. */
	private static final int ROOM = 1 << 16;

	private static final LayoutConstraints DEFAULT = new LayoutConstraints(0, 0, 1, 0, 0);

	private int hgap;
	private int vgap;
	private Hashtable constraints = new Hashtable();

	/**
	 * @param target the container laid out
	 * @param layoutSpec the gaps, "hgap,vgap" or one number; empty for none
	 */
	public DialogLayout(Container target, String layoutSpec) {
		StringTokenizer st = new StringTokenizer(layoutSpec == null ? "" : layoutSpec, ", ");
		try {
			if (st.hasMoreTokens()) {
				hgap = vgap = Integer.parseInt(st.nextToken());
			}
			if (st.hasMoreTokens()) {
				vgap = Integer.parseInt(st.nextToken());
			}
		} catch (NumberFormatException nfe) {
			hgap = vgap = 0;
		}
	}

	public void addLayoutComponent(Component comp, Object constraint) {
		if (constraint instanceof LayoutConstraints) {
			constraints.put(comp, constraint);
		} else if (constraint != null) {
			throw new IllegalArgumentException("cannot add to layout: constraint must be a LayoutConstraints");
		}
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	private LayoutConstraints getConstraints(Component comp) {
		LayoutConstraints lc = (LayoutConstraints) constraints.get(comp);
		return lc != null ? lc : DEFAULT;
	}

	/**
	 * Measures the columns (index 0) and rows (index 1) of the visible components.
	 */
	private LayoutSize[][] measure(Container target) {
		Component[] comps = target.getComponents();
		int ncols = 0;
		int nrows = 0;
		for (int i = 0; i < comps.length; i++) {
			if (comps[i].isVisible()) {
				LayoutConstraints lc = getConstraints(comps[i]);
				ncols = Math.max(ncols, lc.gridx + lc.gridwidth);
				nrows = Math.max(nrows, lc.gridy + 1);
			}
		}
		LayoutSize[] cols = newSizes(ncols);
		LayoutSize[] rows = newSizes(nrows);
		float[] colWeights = new float[ncols];
		float[] rowWeights = new float[nrows];
		for (int pass = 0; pass < 2; pass++) {
			// Single cells first, then the spanning components on top of them.
			for (int i = 0; i < comps.length; i++) {
				if (!comps[i].isVisible()) {
					continue;
				}
				LayoutConstraints lc = getConstraints(comps[i]);
				Dimension min = comps[i].getMinimumSize();
				Dimension pref = comps[i].getPreferredSize();
				if (pass == 0) {
					rows[lc.gridy].minimum = Math.max(rows[lc.gridy].minimum, min.height);
					rows[lc.gridy].preferred = Math.max(rows[lc.gridy].preferred, pref.height);
					rowWeights[lc.gridy] = Math.max(rowWeights[lc.gridy], lc.weighty);
					colWeights[lc.gridx] = Math.max(colWeights[lc.gridx], lc.weightx);
				}
				if ((lc.gridwidth == 1) == (pass == 0)) {
					LayoutSize last = cols[lc.gridx + lc.gridwidth - 1];
					int gaps = (lc.gridwidth - 1) * hgap;
					int minSpan = gaps;
					int prefSpan = gaps;
					for (int c = lc.gridx; c < lc.gridx + lc.gridwidth; c++) {
						minSpan += cols[c].minimum;
						prefSpan += cols[c].preferred;
					}
					last.minimum += Math.max(0, min.width - minSpan);
					last.preferred += Math.max(0, pref.width - prefSpan);
				}
			}
		}
		setRoom(cols, colWeights);
		setRoom(rows, rowWeights);
		return new LayoutSize[][] { cols, rows };
	}

	private static LayoutSize[] newSizes(int n) {
		LayoutSize[] sizes = new LayoutSize[n];
		for (int i = 0; i < n; i++) {
			sizes[i] = new LayoutSize();
		}
		return sizes;
	}

	private static void setRoom(LayoutSize[] sizes, float[] weights) {
		for (int i = 0; i < sizes.length; i++) {
			sizes[i].minimum = Math.min(sizes[i].minimum, sizes[i].preferred);
			sizes[i].maximum = sizes[i].preferred + (int) (Math.max(0, weights[i]) * ROOM);
		}
	}

	private Dimension total(Container target, boolean minimum) {
		synchronized (target.getTreeLock()) {
			LayoutSize[][] sizes = measure(target);
			LayoutSize width = LayoutSize.sum(sizes[0], 0);
			LayoutSize height = LayoutSize.sum(sizes[1], 0);
			Insets insets = target.getInsets();
			return new Dimension(
					(minimum ? width.minimum : width.preferred) + gapsOf(sizes[0], hgap) + insets.left + insets.right,
					(minimum ? height.minimum : height.preferred) + gapsOf(sizes[1], vgap) + insets.top + insets.bottom);
		}
	}

	private static int gapsOf(LayoutSize[] sizes, int gap) {
		return sizes.length > 1 ? (sizes.length - 1) * gap : 0;
	}

	public Dimension preferredLayoutSize(Container target) {
		return total(target, false);
	}

	public Dimension minimumLayoutSize(Container target) {
		return total(target, true);
	}

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public void layoutContainer(Container target) {
		synchronized (target.getTreeLock()) {
			LayoutSize[][] sizes = measure(target);
			Insets insets = target.getInsets();
			int[][] x = share(sizes[0], target.getWidth() - insets.left - insets.right - gapsOf(sizes[0], hgap));
			int[][] y = share(sizes[1], target.getHeight() - insets.top - insets.bottom - gapsOf(sizes[1], vgap));
			Component[] comps = target.getComponents();
			for (int i = 0; i < comps.length; i++) {
				if (!comps[i].isVisible()) {
					continue;
				}
				LayoutConstraints lc = getConstraints(comps[i]);
				int last = lc.gridx + lc.gridwidth - 1;
				int left = insets.left + x[0][lc.gridx] + lc.gridx * hgap;
				int right = insets.left + x[0][last] + x[1][last] + last * hgap;
				int top = insets.top + y[0][lc.gridy] + lc.gridy * vgap;
				comps[i].setBounds(left, top, right - left, y[1][lc.gridy]);
			}
		}
	}

	/**
	 * Shares the room out: the offsets (index 0) and the sizes (index 1).
	 */
	private static int[][] share(LayoutSize[] sizes, int room) {
		int[][] result = new int[2][sizes.length];
		LayoutSize.distribute(room, LayoutSize.sum(sizes, 0), sizes, result[0], result[1], 0);
		return result;
	}

	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	public void invalidateLayout(Container target) {
	}
}
