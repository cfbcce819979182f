package com.tf.common.abs;

import com.tf.common.control.impl.FileDialogFactory;
import com.tf.common.control.impl.IFileDialog;
import com.tf.common.i18n.LocaleSupport;
import com.tf.common.util.ResourceBundleLoader;

import java.awt.Frame;

import javax.swing.JOptionPane;

public class PrintToFileDialog extends AbstractDialog {
	/**
	 * Uses its own bundle, separate from the dialog's resources, for the file chooser strings.
	 */
	ResourceBundleLoader resources2 = ResourceBundleLoader.getBundle("com.tf.common.dlg.resources.TFDlgsResource", LocaleSupport.getUILocale(), getClass().getClassLoader());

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
		IFileDialog outputDlg = FileDialogFactory.createFileDialog(this, resources2.getString("IDS_DLG_PRINT_PRINTTOFILE_LABLE"), 1, 11);
		
		// Each row holds a filter label and its extension; index 0, the print file type, is
		// selected at first.
		String[][] option = { {resources2.getString("IDS_DLG_PRINT_PRINTER_FILE"), "ps"} ,
							  {resources2.getString("IDS_DLG_PRINT_ALL_FILE"), "*"} };
		
		outputDlg.setFilters(option, 0);

		try {
			outputDlg.setVisible(true);
			String defaultname = outputDlg.getFile();
			outputDlg.setVisible(false);
			// A null file means nothing was chosen.
			if (defaultname == null)
				return null;
			// Joins directory and file name directly, so the directory string must already end
			// with a separator.
			return outputDlg.getDirectory() + defaultname;

		} catch (NumberFormatException nfe) {
			// These strings come from the dialog's resources, not resources2, so setResources must
			// have been called first.
			JOptionPane.showMessageDialog(this, getString("IDS_DLG_PRINT_RANGE_ERROR"), getString("IDS_DLG_PRINT_TITLE"), JOptionPane.WARNING_MESSAGE);
		}

		return null;
	}
}
