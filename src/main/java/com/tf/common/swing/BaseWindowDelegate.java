/*
 * Abstract base for objects that present a Kong window's content: subclasses supply the content
 * pane, visibility and title, and build their own components and listeners. The constructor calls
 * initComponents and then initListeners, so both run before the subclass's own field initializers
 * and constructor body. Dialog listeners sit in a list guarded by this object and are told of a
 * close from a snapshot.
 */
package com.tf.common.swing;

import com.tf.common.kong.KongWindow;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

/**
 * Base delegate that hosts the content of a Kong window.
 */
public abstract class BaseWindowDelegate {
	/* pseudo enum */
	public static int DO_NOTHING_ON_CLOSE = 0;
	public static int HIDE_ON_CLOSE = 1;
	protected int defaultCloseOperation = DO_NOTHING_ON_CLOSE;

	/**
	 * Holds DialogListener objects; read and changed only while synchronized on this.
	 */
	List listeners = new ArrayList();
	KongWindow window;
	
	public abstract void setContentPane(Container newPane);
	public abstract void setVisible(boolean show);
	public abstract void setTitle(String newTitle);
	
	protected abstract void initListeners();
	
	public BaseWindowDelegate(KongWindow window) {
		this.window = window;
		
		initComponents();
		
		initListeners();
	}

	protected abstract void initComponents();
	
	public synchronized void addListener(DialogListener l) {
		listeners.add(l);
	}
	
	public synchronized void removeListener(DialogListener l) {
		listeners.remove(l);
	}

	/**
	 * Tells the listeners that the user closed the dialog.
	 */
	void fireDialogClosed() {
		Object[] targets;
		synchronized (this) {
			targets = listeners.toArray();
		}
		for (int i = 0; i < targets.length; i++) {
			((DialogListener) targets[i]).dialogClosed(this);
		}
	}
	
	public void setDefaultCloseOperation(int operation) {
		if (operation != HIDE_ON_CLOSE &&
				operation != DO_NOTHING_ON_CLOSE)
			throw new IllegalArgumentException("defaultCloseOperation must be one of: " +
					"DO_NOTHING_ON_CLOSE or HIDE_ON_CLOSE");
		
		if (defaultCloseOperation != operation) {
			defaultCloseOperation = operation;
		}
	}
}
