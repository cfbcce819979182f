package com.tf.common.swing;

import com.tf.common.kong.KongWindow;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

public class GlassPaneModalDelegate extends BaseWindowDelegate {
	private boolean visible = false;
	private ModalMessagePanel panel;
	private Component savedGlassPane;
	private ModalGlassPane glassPane;
	private Component previousFocusOwner;
	private boolean allowClose = true;
	
	public GlassPaneModalDelegate(KongWindow window) {
		this(window, true);
	}
	
	public GlassPaneModalDelegate(KongWindow window, boolean allowClose) {
		super(window);
		
		this.allowClose = allowClose;
	}
	
	@Override
	public void setContentPane(Container newPane) {
		// The panel goes into the glass pane synchronously, but the rest of the content setup is
		// deferred to the event queue through SetContentPaneRunnable.
		glassPane.setContentComponent(panel);
		panel.setContent(newPane); 
		
		SwingUtilities.invokeLater(new SetContentPaneRunnable(this, newPane));
	}
	
	@Override
	public void setTitle(String newTitle) {
		panel.setTitleText(newTitle);
	}
	
	@Override
	public synchronized void setVisible(boolean show) {
		// Repeated calls with the same state do nothing, so the glass pane is never saved twice
		// and the original is not overwritten by our own pane.
		if (visible == show) {
			return;
		}
		
		// Use the root pane of the dialog owner when it is a frame.
		JRootPane rootPane = window.getRootPane();
		// When the dialog owner is a JFrame, its root pane is covered instead of the Kong's own
		// root pane.
		Window dialogOwner = window.getDialogOwner();
		if(dialogOwner instanceof JFrame) {
			rootPane = ((JFrame)dialogOwner).getRootPane();
		}
		
		if (show) {
			visible = true;
			panel.setCloseEnabled(allowClose);
			
			// Remember the current focus owner.
			if (rootPane.getParent() instanceof Window) {
				previousFocusOwner = ((Window)rootPane.getParent()).getFocusOwner();
			} else {
				// When the root pane is not directly inside a Window, the focus owner falls back
				// to the global focus owner.
				previousFocusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
			}
			
			// Remember the original glass pane.
			savedGlassPane = rootPane.getGlassPane();
			rootPane.setGlassPane(glassPane);
			
			// Ensure that the glass pane is visible.
			glassPane.setVisible(true);
			// This client property tells a nested delegate that the glass pane was visible, so the
			// outer pane can be shown again when the inner one is restored.
			glassPane.putClientProperty ("VisibleFromGlassPaneModal", "true");
			glassPane.requestFocus();
			
			SwingUtilities.invokeLater(new ShowModalRunnable(this));
		} else {
			glassPane.setContentComponent(null);
			glassPane.setVisible(false);
			glassPane.putClientProperty ("VisibleFromGlassPaneModal", "false");
			// End of modal section.
			panel.setTitleText(null);
			
			// Restore the original glass pane.
			if (savedGlassPane != null) {
				rootPane.setGlassPane(savedGlassPane);
				// A saved ModalGlassPane of an outer glass-pane modal is shown again; one that never
				// had the "VisibleFromGlassPaneModal" property, such as a modeless delegate's, is not.
				if (savedGlassPane instanceof ModalGlassPane &&
						"true".equalsIgnoreCase((String)((ModalGlassPane)savedGlassPane).getClientProperty ("VisibleFromGlassPaneModal")))
				{
					savedGlassPane.setVisible (true);
				}
			}
			visible = false;
			
			SwingUtilities.invokeLater(new HideModalRunnable(this));
		}
		
		rootPane.revalidate();
		((Component)window.getKong()).repaint();
	}

	@Override
	protected void initListeners() {
		panel.getCancelButton().addActionListener(new CancelActionListener(this));
	}

	@Override
	protected void initComponents() {
		panel = new ModalMessagePanel();
		glassPane = new ModalGlassPane();
		// The glass pane stays hidden until setVisible(true) installs it.
		glassPane.setVisible(false); // initially off
		glassPane.setFocusCycleRoot(true);
	}
	
	public void setBlocking (boolean value)
	{
		glassPane.setBlockingEnabled (value);
	}
	
	public void setPanelVisible (boolean vis)
	{
		// This guard allows the call before initComponents has created the panel.
		if (panel != null)
			panel.setContentVisible (vis);
	}

	// Accessors used by the helper runnables and listeners of this package.
	static ModalGlassPane getGlassPane(GlassPaneModalDelegate delegate) {
		return delegate.glassPane;
	}

	static ModalMessagePanel getPanel(GlassPaneModalDelegate delegate) {
		return delegate.panel;
	}

	static Component getPreviousFocusOwner(GlassPaneModalDelegate delegate) {
		return delegate.previousFocusOwner;
	}
}
