package com.tf.common.swing;

import com.tf.common.kong.KongWindow;
import com.tf.common.util.CommonUtil;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * ModalDialogDelegate hosts a Kong in a modal dialog.
 */
public class ModalDialogDelegate extends BaseWindowDelegate {
	private JDialog dialog;
	private boolean keyListenersAdded;
	
	/**
	 * Creates a new ModalDialogDelegate.
	 * 
	 * @param window the parent Kong window
	 */
	public ModalDialogDelegate(KongWindow window) {
		super(window);
	}
	
	@Override
	public void setContentPane(Container newPane) {
		dialog.setContentPane(newPane);
		if (keyListenersAdded) {
			CommonUtil.addKeyListenerRecursively(newPane, window.getKong());
		}
	}
	
	@Override
	public void setVisible(boolean show) {
		// The dialog is packed on every call, including hide calls. The Kong gets the keys of the
		// dialog's components from the first show on; a new content pane gets them when it is set.
		dialog.pack();
		
		if (show && !keyListenersAdded) {
			CommonUtil.addKeyListenerRecursively (dialog, window.getKong());
			keyListenersAdded = true;
		}
		dialog.setVisible(show);
	}
	
	@Override
	public void setTitle(String newTitle) {
		dialog.setTitle(newTitle);
	}
	
	@Override
	protected void initComponents() {
		// The dialog's owner is the window that holds the Kong root pane. When there is no Frame
		// or Dialog parent, an ownerless modal dialog is created.
		Container parent = window.getRootPane().getParent();
		if (parent instanceof Frame) {
			dialog = new JDialog((Frame)parent, true);
		} else if (parent instanceof Dialog) { // For modal dialog in modal or non-modal dialog
			dialog = new JDialog((Dialog)parent, true);
		} else {
			dialog = new JDialog();
			dialog.setModal(true);			
		}
		
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	}

	@Override
	protected void initListeners() {
		dialog.addWindowListener(new ModalWindowListener(this));
	}
}
