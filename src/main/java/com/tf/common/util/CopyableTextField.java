package com.tf.common.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * A text field whose text can be copied even when it is not editable: its popup menu copies
 * the selection, or the whole text when nothing is selected.
 */
public class CopyableTextField extends JTextField {

	private static final long serialVersionUID = 1L;

	public CopyableTextField() {
		JMenuItem copyItem = new JMenuItem(ResourceStrings.getString("IDS_COPY"));
		copyItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (getSelectionStart() == getSelectionEnd()) {
					selectAll();
				}
				copy();
			}
		});
		JPopupMenu popup = new JPopupMenu();
		popup.add(copyItem);
		setComponentPopupMenu(popup);
	}
}
