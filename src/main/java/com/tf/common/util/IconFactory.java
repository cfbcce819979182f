package com.tf.common.util;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * The icons of the file dialog. Files and folders take the look and feel's icons; the named
 * icons have no art yet and are blank 16x16 placeholders.
 */
public final class IconFactory {

	private static final Map icons = new HashMap();

	private IconFactory() {
	}

	/**
	 * The icon of the given name, for instance "coltype0" for a folder type.
	 */
	public static synchronized Icon getIcon(String name) {
		Icon icon = (Icon) icons.get(name);
		if (icon == null) {
			icon = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), name);
			icons.put(name, icon);
		}
		return icon;
	}

	public static Icon getFileIcon() {
		return UIManager.getIcon("FileView.fileIcon");
	}

	public static Icon getFolderIcon() {
		return UIManager.getIcon("FileView.directoryIcon");
	}

	/**
	 * The icon of a folder that can't be opened.
	 */
	public static Icon getRestrictedFolderIcon() {
		return IconUtil.derive(getFolderIcon());
	}

	/**
	 * The icon of a document type, or null when the type has none and the file icon is shown.
	 */
	public static Icon getIconForExtension(String extension) {
		return null;
	}
}
