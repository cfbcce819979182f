package com.tf.smb.cph.smb;

import com.tf.common.util.IconFactory;

import javax.swing.Icon;

/**
 * The icons of the SMB folders, by folder type.
 */
public class IconProvider {
	private static final IconProvider instance = new IconProvider();

	private IconProvider() {
	}

	public static IconProvider getInstance() {
		return instance;
	}

	/**
	 * @return the icon of the folder type 0 to 4, else null (the file dialog's own icon is shown)
	 */
	public Icon getIcon(int colType) {
		return colType >= 0 && colType <= 4 ? IconFactory.getIcon("coltype" + colType) : null;
	}
}
