package com.tf.common.swing;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.Popup;

/**
 * Popup wrapper that, when hidden, passes focus through a small invisible
 * helper dialog and then back to the popup owner.  Under a modal dialog the
 * helper dialog is owned by that modal dialog.
 */
class PopupFocusWrapper extends Popup {
	/**
	 * There is one helper dialog shared by all wrappers. It is created lazily and kept visible at
	 * zero size, so later hides reuse it instead of opening a new window each time.
	 */
	private static Dialog focusDialog;

	/**
	 * The owner that takes the focus back once the helper dialog has it: the helper is focused
	 * asynchronously, after the owner's own request.
	 */
	private static Component focusTarget;
	private static final WindowFocusListener RETURN_FOCUS = new WindowAdapter() {
		@Override
		public void windowGainedFocus(WindowEvent e) {
			if (focusTarget != null) {
				focusTarget.requestFocus();
			}
		}
	};
												    
	private Popup popup;
	private Component owner;
	
	public PopupFocusWrapper(Popup popup, Component owner) {
		this.popup = popup;
		this.owner = owner;
	}	
	
	@Override
	public void show() {
		popup.show();
	}

	@Override
	public void hide() {
		popup.hide();
		focusTarget = owner;
		
		// The code walks up to the owner's window so it can tell whether focus must stay inside a
		// modal dialog.
		Component ancestor = owner;
	    if (owner instanceof JComponent) {
	    	ancestor = ((JComponent) owner).getTopLevelAncestor();
	    }
	    else {
	        Component parent = ancestor.getParent();
	        while (parent != null && !(ancestor instanceof Window)) {
	            ancestor = parent;
	            parent = ancestor.getParent();
	        }
	    }
	    
        if (ancestor instanceof Dialog && (((Dialog)ancestor).isModal())) {
	        // The helper dialog is recreated whenever the modal ancestor changes. A helper owned
	        // by another dialog would sit outside the current modal scope.
	        if (focusDialog == null || focusDialog.getParent() != ancestor)
	    	{	
	    		if (focusDialog != null) {
	    			focusDialog.dispose();
	    		}
	    		focusDialog = new JDialog((Dialog)ancestor);
	    		focusDialog.addWindowFocusListener(RETURN_FOCUS);
	    		focusDialog.setUndecorated(true);
	    		focusDialog.setSize(0, 0);
	    		focusDialog.setVisible(true);
	    	}
	        
	    	// Request focus on the helper dialog first, then back on the owner.
	        focusDialog.requestFocus();
			// Focus goes to the helper dialog first and then back to the owner, so the owner gets
			// a real focus change rather than a request for focus it already has.
			owner.requestFocus();
	    }
	    else
	    {
	    	if (focusDialog == null)
	    	{
	    		focusDialog = new JDialog();
	    		focusDialog.addWindowFocusListener(RETURN_FOCUS);
	    		focusDialog.setUndecorated(true);
	    		focusDialog.setSize(0, 0);
	    		focusDialog.setVisible(true);
	    	}
        	
	    	// Request focus on the helper dialog first, then back on the owner.
        	focusDialog.requestFocus();
			owner.requestFocus();
	    }
	}
}
