package com.tf.common.control.impl;

import com.tf.common.manager.FeatureFlags;

import java.awt.Component;

/**
 * Makes a file dialog through the factory that the component "filedialog.factory" names (system
 * property tf.component.filedialog.factory, a subclass of AppletFileDialogFactory), else
 * through AppletFileDialogFactory.
 */
public final class FileDialogFactory {

	private FileDialogFactory() {
	}

	public static IFileDialog createFileDialog(Component parent, String title, int dialogType, int buttonType) {
		Object factory = FeatureFlags.getInstance().getComponent("filedialog.factory");
		if (!(factory instanceof AppletFileDialogFactory)) {
			factory = new AppletFileDialogFactory();
		}
		return ((AppletFileDialogFactory) factory).createFileDialog(parent, title, dialogType, buttonType, false);
	}
}
