package com.tf.common.swing;

import com.tf.common.kong.KongWindow;
import com.tf.common.util.CommonUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.WindowConstants;

public class ModelessGlassPaneDelegate extends BaseWindowDelegate {
	private JDialog dialog;
	
	private Component savedGlassPane;
	private ModalGlassPane glassPane;
	private Component previousFocusOwner;
	private boolean visible;
	private boolean keyListenersAdded;
	
	public ModelessGlassPaneDelegate(KongWindow window) {
		super(window);
	}
	
	@Override
	protected void initComponents() {
		Container parent = window.getRootPane().getParent();
		if (parent instanceof Frame) {
			dialog = new JDialog((Frame)parent, false);
		} else if (parent instanceof Dialog) {
			dialog = new JDialog((Dialog)parent, false);
		} else {
			dialog = new JDialog();
		}
		
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		glassPane = new ModalGlassPane();
	}

	@Override
	protected void initListeners() {
		dialog.addWindowListener(new ModelessWindowListener(this));
	}
	
	@Override
	public void setContentPane(Container newPane) {
		dialog.setContentPane(newPane);
		if (keyListenersAdded) {
			CommonUtil.addKeyListenerRecursively(newPane, window.getKong());
		}
	}
	
	@Override
	public void setTitle(String newTitle) {
		dialog.setTitle(newTitle);
	}
	
	@Override
	public void setVisible(boolean show) {
		// Repeated calls with the same state do nothing, so a second show can't save our own pane
		// as the original, and a hide before any show has nothing to restore.
		if (visible == show) {
			return;
		}
		visible = show;
		JRootPane rootPane = window.getRootPane();
		
		if (show) {
			// The owner window is made non-focusable while the modeless dialog is shown, and it is
			// made focusable again on hide.
			if (rootPane.getParent() instanceof Window) {
				previousFocusOwner = ((Window)rootPane.getParent()).getFocusOwner();
				((Window)rootPane.getParent()).setFocusableWindowState(false);
			}
			
			// remember the original glass pane
			savedGlassPane = rootPane.getGlassPane();
			
			// The glass pane is put in with blocking turned off, so the underlying window is
			// covered visually but still takes mouse input.
			rootPane.setGlassPane(glassPane);
			glassPane.setBlockingEnabled(false);
			
			// ensures that the glass pane is visible
			glassPane.setVisible(show);
			
			dialog.requestFocus();
		} else { 
			glassPane.setVisible(show);
			
			// restore original glass pane
			rootPane.setGlassPane(savedGlassPane);
			if (rootPane.getParent() instanceof Window) {
				((Window)rootPane.getParent()).setFocusableWindowState(true);
			}
			
			if (previousFocusOwner != null) {
				previousFocusOwner.requestFocus();
			}
		}
		
		// Pack and setVisible run for both show and hide. The Kong gets the keys of the dialog's
		// components from the first show on; a new content pane gets them when it is set.
		dialog.pack();
		if (show && !keyListenersAdded) {
			CommonUtil.addKeyListenerRecursively (dialog, window.getKong());
			keyListenersAdded = true;
		}
		dialog.setVisible(show); 
		rootPane.revalidate();
		((Component)window.getKong()).repaint();
	}
}
