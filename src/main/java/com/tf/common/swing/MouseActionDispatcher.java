/*
 * Binds mouse strokes to action names and, as a mouse and motion listener, turns each event from a
 * JComponent into a stroke, finds its name here or up the parent chain, and runs the enabled
 * action of that name from the component's own ActionMap. The binding map is made on the first
 * bind, so an unused dispatcher holds none. A local binding hides the parent's binding for the
 * same stroke.
 */
package com.tf.common.swing;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;

/**
 * Maps mouse strokes to action names and dispatches mouse events to the
 * matching enabled action in the source component's ActionMap.
 * Bindings not found here are looked up in the parent dispatcher.
 */
public class MouseActionDispatcher
		implements MouseListener, MouseMotionListener {
	
	/**
	 * Stroke to action name; null until the first non-null bind, and every reader treats null as
	 * empty.
	 */
	private transient Map bindings;			
	
	// Consulted for bindings not found here.
	private MouseActionDispatcher parent;
																							
	public void setParent(MouseActionDispatcher parent) {
		this.parent = parent;
	}
	
	public MouseActionDispatcher getParent() {
		return parent;
	}
		
	/**
	 * A null stroke is ignored and a null name removes the stroke's local binding, so the map
	 * never holds a null key or value.
	 */
	public void bind (MouseStroke stroke, Object bindingName) {
		if (stroke == null) {
			return;
		}
		
		if (bindingName == null) {
			removeBinding(stroke);
		} else {
			if (bindings == null) {
				bindings = new HashMap();
			}
			
			bindings.put(stroke, bindingName);
		}
	}
	
	/**
	 * Walks up the parent chain until some dispatcher has the stroke, so a null stroke, which no
	 * map can hold, always ends in null.
	 */
	public Object getBinding (MouseStroke stroke) {
		if (bindings == null) {
			MouseActionDispatcher p = getParent();
			if(p != null) {
				return p.getBinding(stroke);
			} else { 
				return null;
			}
		}
		
		Object binding = bindings.get(stroke);
		if(binding == null) {
			MouseActionDispatcher p = getParent();
			if(p != null) {
				return p.getBinding(stroke);
			} // else return null
		}
		
		return binding;
	}
	
	public void removeBinding (MouseStroke stroke) {
		if(bindings != null) {
			bindings.remove(stroke);
		}
	}
	
	public void clearBindings() {
		if(bindings != null) {
			bindings.clear();
		}
	}
	
	/**
	 * Only local strokes, in hash order; null if nothing was ever bound, but an empty array after
	 * clearBindings.
	 */
	public MouseStroke[] getStrokes() {
		if (bindings == null) {
			return null;
		}
		
		Set s = bindings.keySet();
		return (MouseStroke[]) s.toArray(new MouseStroke[s.size()]);
	}
	
	public int getBindingCount (){ 
		if(bindings == null) {
			return 0;
		} 
		return bindings.size(); 
	}
	
	/**
	 * Union of local and ancestor strokes, deduplicated through equals: local {A}, parent {A, B}
	 * gives {A, B} in hash order. With no local bindings the ancestors' array is returned as is,
	 * and with neither local bindings nor a parent this can be null or empty.
	 */
	public MouseStroke[] getAllStrokes() {
		MouseStroke[] strokes = null;
		
		int count = getBindingCount();
		MouseActionDispatcher p = getParent();
		
		if(count == 0) { // local strokes are none
			if(p != null) {
				strokes = p.getAllStrokes();
			} else {
				strokes = getStrokes();
			}
		} else  {
			if(p == null) {
				strokes = getStrokes();
			} else { 
				// union local and ancestor
				MouseStroke[] localStrokes = getStrokes(); 
				MouseStroke[] ancestorStrokes = p.getAllStrokes();
				if(ancestorStrokes == null) {
					strokes = localStrokes;
				} else if(localStrokes == null) {
					strokes = ancestorStrokes;
				} else {
					// Keys double as values; putting a stroke twice keeps one entry.
					HashMap strokeMap = new HashMap();
					for(int i = localStrokes.length - 1; i >= 0; i--) {
						strokeMap.put(localStrokes[i], localStrokes[i]);
					}
					for(int i = ancestorStrokes.length - 1; i >= 0; i--) {
						strokeMap.put(ancestorStrokes[i], ancestorStrokes[i]);
					}
					
					strokes = new MouseStroke[strokeMap.size()];
					strokes = (MouseStroke[]) strokeMap.keySet().toArray(strokes);
				}
			}
		}
		
		return strokes;
	}
	
	/**
	 * Returns true if there's a registered action and the action is enabled,
	 * false otherwise.
	 */
	public boolean dispatch (MouseEvent event, Component target, ActionMap am) {
		// fromEvent can give null; getBinding then finds nothing, so the method returns false
		// before the stroke's modifiers are read.
		MouseStroke stroke = MouseStroke.fromEvent(event);
		if (am == null || ! target.isEnabled()) {
			return false;
		}
		
		Object binding = getBinding(stroke);
		Action action = (binding == null)? null : am.get(binding);
		if(action == null || ! action.isEnabled()) {
			return false;
		}
		
		// The ActionEvent's source is the target, its command is the action's ACTION_COMMAND_KEY
		// value as a string or null, and its modifiers are the stroke's extended masks.
		Object commandValue = action.getValue(Action.ACTION_COMMAND_KEY);
		String command = null;
		if(commandValue != null) {
			command = commandValue.toString();
		}
		action.actionPerformed(new ActionEvent(target, ActionEvent.ACTION_PERFORMED, command, stroke.getModifiers()));
		return true;
	}
		
	/**
	 * Each listener method routes the same way: only JComponent sources are handled, their
	 * ActionMap is used, and the event is not consumed whatever dispatch returns.
	 */
	public void mousePressed(MouseEvent event) {
		Object source = event.getSource();
		if(!(source instanceof JComponent)) {
			return;
		}
		
		JComponent component = (JComponent) source;
		ActionMap am = component.getActionMap();
		dispatch(event, component, am);
	}
	
	public void mouseReleased(MouseEvent event) {
		Object source = event.getSource();
		if(!(source instanceof JComponent)) {
			return;
		}
		
		JComponent component = (JComponent) source;
		ActionMap am = component.getActionMap();
		dispatch(event, component, am);
	}
	
	public void mouseClicked(MouseEvent event) {
		Object source = event.getSource();
		if(!(source instanceof JComponent)) {
			return;
		}
		
		JComponent component = (JComponent) source;
		ActionMap am = component.getActionMap();
		dispatch(event, component, am);
	}
	
	public void mouseEntered(MouseEvent event) {
		Object source = event.getSource();
		if(!(source instanceof JComponent)) {
			return;
		}
		
		JComponent component = (JComponent) source;
		ActionMap am = component.getActionMap();
		dispatch(event, component, am);
	}
	
	public void mouseExited(MouseEvent event) {
		Object source = event.getSource();
		if(!(source instanceof JComponent)) {
			return;
		}
		
		JComponent component = (JComponent) source;
		ActionMap am = component.getActionMap();
		dispatch(event, component, am);
	}
	
	public void mouseMoved(MouseEvent event) {
		Object source = event.getSource();
		if(!(source instanceof JComponent)) {
			return;
		}
		
		JComponent component = (JComponent) source;
		ActionMap am = component.getActionMap();
		dispatch(event, component, am);
	}
	
	public void mouseDragged(MouseEvent event) {
		Object source = event.getSource();
		if(!(source instanceof JComponent)) {
			return;
		}
		
		JComponent component = (JComponent) source;
		ActionMap am = component.getActionMap();
		dispatch(event, component, am);
	}
}
