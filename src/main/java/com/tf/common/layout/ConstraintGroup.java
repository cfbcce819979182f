package com.tf.common.layout;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Components that share their preferred width, height or both: {@link #apply()} gives each
 * member the largest preferred size of the group.
 */
public class ConstraintGroup {

	public static final int WIDTH = 1;
	public static final int HEIGHT = 2;
	public static final int BOTH = 3;

	private final int type;
	private final Vector members = new Vector();

	/**
	 * @param type {@link #WIDTH}, {@link #HEIGHT} or {@link #BOTH}; any other value sizes nothing
	 */
	public ConstraintGroup(int type) {
		this.type = type;
	}

	public void add(JComponent comp) {
		members.addElement(comp);
	}

	public void apply() {
		int width = 0;
		int height = 0;
		for (int i = 0; i < members.size(); i++) {
			Dimension size = ((JComponent) members.elementAt(i)).getPreferredSize();
			width = Math.max(width, size.width);
			height = Math.max(height, size.height);
		}
		for (int i = 0; i < members.size(); i++) {
			JComponent comp = (JComponent) members.elementAt(i);
			Dimension size = comp.getPreferredSize();
			if ((type & WIDTH) != 0) {
				size.width = width;
			}
			if ((type & HEIGHT) != 0) {
				size.height = height;
			}
			comp.setPreferredSize(new Dimension(size));
		}
	}
}
