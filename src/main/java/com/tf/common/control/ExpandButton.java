package com.tf.common.control;

import com.tf.common.control.laf.basic.TFBasicToolBarExpandButtonUI;

import javax.swing.JToggleButton;
import javax.swing.plaf.ButtonUI;

/**
 * The chevron button at the end of a toolbar that shows the items the toolbar has no room for.
 * Its orientation is the toolbar's; it shows its arrows only while it is expandable.
 */
public class ExpandButton extends JToggleButton implements Orientable {

	private static final long serialVersionUID = 1L;

	private final int orientation;

	private boolean expandable;

	/**
	 * @param orientation	<code>SwingConstants.HORIZONTAL</code> or
	 * <code>SwingConstants.VERTICAL</code>, the orientation of the toolbar.
	 */
	public ExpandButton(int orientation) {
		this.orientation = orientation;
	}

	public void updateUI() {
		setUI((ButtonUI) TFBasicToolBarExpandButtonUI.createUI(this));
	}

	public int getOrientation() {
		return orientation;
	}

	public boolean isExpandable() {
		return expandable;
	}

	public void setExpandable(boolean expandable) {
		this.expandable = expandable;
		repaint();
	}
}
