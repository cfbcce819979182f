package com.tf.smb.cph.smb;

import com.tf.common.control.impl.AppletFileDialogFactory;
import com.tf.common.control.impl.CustomFileDialog;
import com.tf.common.manager.AppletManager;

import java.awt.Component;

import javax.swing.JFileChooser;

/**
 * The file dialog of the SMB edition in its applet: a dialog to open a file, shown over the
 * applet that hosts the program.
 */
public class AppletFileDialog extends CustomFileDialog {

	public AppletFileDialog(AppletFileDialogFactory factory, Component parent) {
		super(AppletManager.getApplet(), null, JFileChooser.OPEN_DIALOG, false);
	}
}
