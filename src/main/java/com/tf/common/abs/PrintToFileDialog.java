/*
 * Asks the user for a print output file. The chooser's labels come from a shared dialog bundle
 * loaded for the UI locale when each instance is built. chooseOutputFile opens a save dialog with
 * a printer-file filter and an all-files filter, and returns the directory joined to the chosen
 * name, or null.
 */
package com.tf.common.abs;

import com.tf.common.control.impl.FileDialogFactory;
import com.tf.common.control.impl.IFileDialog;
import com.tf.common.i18n.LocaleSupport;
import com.tf.common.util.ResourceBundleLoader;

import java.awt.Frame;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class PrintToFileDialog extends AbstractDialog {
	/**
	 * Loaded with this class's own class loader, apart from the resources that setResources
	 * installs.
	 */
	ResourceBundleLoader chooserResources = ResourceBundleLoader.getBundle("com.tf.common.dlg.resources.TFDlgsResource", LocaleSupport.getUILocale(), getClass().getClassLoader());

	public PrintToFileDialog(Frame f, boolean modal) {
		super(f, modal);
	}

	/**
	 * Choose Output File.
	 * 
	 * @return the chosen file path, or null if none was chosen
	 */
	@Deprecated
	protected String chooseOutputFile() {
		IFileDialog outputDlg = FileDialogFactory.createFileDialog(this, chooserResources.getString("IDS_DLG_PRINT_PRINTTOFILE_LABLE"), JFileChooser.SAVE_DIALOG, 11);
		
		// Each row pairs a localized filter label with an extension.
		String[][] option = { {chooserResources.getString("IDS_DLG_PRINT_PRINTER_FILE"), "ps"} ,
							  {chooserResources.getString("IDS_DLG_PRINT_ALL_FILE"), "*"} };
		
		outputDlg.setFilters(option, 0);

		try {
			outputDlg.setVisible(true);
			String fileName = outputDlg.getFile();
			outputDlg.setVisible(false);
			// A null name means nothing was chosen, so null is returned.
			if (fileName == null)
				return null;
			return outputDlg.getDirectory() + fileName;

		} catch (NumberFormatException nfe) {
			// These strings come from the dialog's resources, not chooserResources, so setResources must
			// have been called first.
			JOptionPane.showMessageDialog(this, getString("IDS_DLG_PRINT_RANGE_ERROR"), getString("IDS_DLG_PRINT_TITLE"), JOptionPane.WARNING_MESSAGE);
		}

		return null;
	}
}
