/*
 * Describes a mouse event as a type, a mask of extended modifier bits, a click count and a button,
 * and interns each combination in a static cache so equal strokes share one instance. fromEvent
 * builds strokes from live events, either taking the extended modifiers as given or, on the older
 * path, translating the old-style masks and remapping buttons with separate Mac and non-Mac rules.
 * create validates hand-built strokes per type and adds the button bit to presses so they match
 * what fromEvent yields. equals and the hash code cover all four fields, which lets strokes key
 * the binding maps.
 */
package com.tf.common.swing;

import com.tf.common.util.PlatformUtil;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

/**
 * This class represents mouse click, release, movement, etc.  It abstracts out the
 * differences in mouse event handling between Windows and Mac.
 */
public class MouseStroke {
	/**
	 * Maps each stroke to its canonical instance; reusable is a probe mutated for each lookup and
	 * kept as the canonical instance only when the combination is new.
	 */
	private static Map cache;
	private static MouseStroke reusable;
	
	/**
	 * On the Mac old-style path the event must itself be a popup trigger and, after its own button
	 * bit is masked out, carry only Ctrl on button 1, or nothing or only Ctrl on button 2.
	 * Example: Ctrl with button 1 pressed gives BUTTON1_MASK|CTRL_MASK, which leaves CTRL_MASK, so
	 * true. Button 2 is reported only for presses on that path.
	 */
	public static boolean isPopupTrigger (MouseEvent event) {
		if (!PlatformUtil.useExtendedModifiers() && PlatformUtil.isMac()) {
	        MouseStroke stroke = fromEvent(event);
			// fromEvent gives no stroke for a press without a known button or a type it doesn't map.
			if (stroke == null) {
				return false;
			}
			int modifiers = stroke.getModifiers();
			int button = stroke.getButton();
			
			boolean popupTrigger = event.isPopupTrigger();
			if(!popupTrigger) {
				return false;
			}
			    
			// ctrl button 1
			if((button == BUTTON1) && ((modifiers & ~BUTTON1_MASK) == CTRL_MASK)) {
				return true;
			} else if(((button == BUTTON2) && (((modifiers & ~BUTTON2_MASK) == 0) || ((modifiers & ~BUTTON2_MASK) == CTRL_MASK)))) {
				// alt, or alt + ctrl button2
				return true;
			} else {
				return false;
			}
	    } else {
			return event.isPopupTrigger();
	    }
	}
	
	//
	// Modifiers
	//	
	public static final int SHIFT_MASK     	= 	InputEvent.SHIFT_DOWN_MASK;
	public static final int CTRL_MASK       	= 	InputEvent.CTRL_DOWN_MASK;
	public static final int META_MASK       	= 	InputEvent.META_DOWN_MASK;
	public static final int ALT_MASK        	=	InputEvent.ALT_DOWN_MASK;
	public static final int BUTTON1_MASK   		= 	InputEvent.BUTTON1_DOWN_MASK;
	public static final int BUTTON2_MASK   		= 	InputEvent.BUTTON2_DOWN_MASK;
	public static final int BUTTON3_MASK   		= 	InputEvent.BUTTON3_DOWN_MASK;
	public static final int ALT_GRAPH_MASK		= 	InputEvent.ALT_GRAPH_DOWN_MASK;
																
	/**
	 * Every bit a stroke may carry; create rejects any other bit.
	 */
	private static final int MODIFIERS_MASK = 	SHIFT_MASK |
												CTRL_MASK |
												META_MASK |
												ALT_MASK |
												ALT_GRAPH_MASK |
												BUTTON1_MASK |
												BUTTON2_MASK |
												BUTTON3_MASK;
	
	//
	public static final int NOBUTTON	= 0;
	/**
	 * Same values as MouseEvent.NOBUTTON and BUTTON1 to BUTTON3, so getButton results from the
	 * extended path fit directly.
	 */
	public static final int BUTTON1		= 1;
	public static final int BUTTON2		= 2;
	public static final int BUTTON3		= 3;
	//
	private int type;
	private int modifiers;
	private int clickCount;
	private int button;
	/** The constructor for matching. */
	protected MouseStroke() {
		// Defaults for a probe; intern overwrites every field before the probe is compared.
		type = MouseEvent.MOUSE_PRESSED;
		modifiers = 0;
		clickCount = 1;
		button = BUTTON1;
	}
	
	protected MouseStroke(int type, int modifiers, int clickCount, int button) {
		this.type = type;
		this.modifiers = modifiers;
		this.clickCount = clickCount;
		this.button = button;
	}
	
	/**
	 * Synchronized because the shared probe is mutated before lookup; two threads filling it at
	 * once would mix fields.
	 */
	private static synchronized MouseStroke intern(int type, int modifiers, int clickCount, int button) {
		if (cache == null) {
			cache = new HashMap();
		}
		
		if (reusable == null) {
			reusable = new MouseStroke();
		}
		
		reusable.type = type;
		reusable.modifiers = modifiers;
		reusable.clickCount = clickCount;
		reusable.button = button;
		
		MouseStroke value = (MouseStroke) cache.get(reusable);
		if (value == null) {
			value = reusable;
			cache.put(reusable, reusable);
			// The probe is now the canonical key in the cache and must not change, since its hash
			// would change with it; the next call makes a new probe.
			reusable = null;
		}
		
		return value;
	}
	
	/**
	 * Returns the mouse stroke for the given values.
	 *
	 * @param type          mouse event type (MOUSE_CLICKED, MOUSE_PRESSED, etc)
	 * @param modifiers     alt/ctrl/shift/etc modifiers
	 * @param clickCount    mouse-click count
	 * @param button        mouse button
	 * @return mouse stroke
	 */
	public static MouseStroke create(int type, int modifiers, int clickCount, int button) {
		// Presses gain their button bit; clicks and releases do not, as on the older fromEvent
		// paths. Example: create(MOUSE_PRESSED, CTRL_MASK, 1, BUTTON1) interns
		// CTRL_MASK|BUTTON1_MASK, the same stroke the non-Mac old path makes for a Ctrl press of
		// button 1.
		boolean valid = true;
		
		switch (type) {
		case MouseEvent.MOUSE_CLICKED:
		case MouseEvent.MOUSE_RELEASED:
			valid = true;
			break;
		case MouseEvent.MOUSE_PRESSED:
			// Pressed strokes always carry their button bit in the modifiers, matching what
			// fromEvent produces.
			if(button == BUTTON1) {
				modifiers |= BUTTON1_MASK;
			} else if(button == BUTTON2) {
				modifiers |= BUTTON2_MASK;
			} else if(button == BUTTON3) {
				modifiers |= BUTTON3_MASK;
			}
			
			valid = true;
			break;
			
		case MouseEvent.MOUSE_MOVED:
		case MouseEvent.MOUSE_DRAGGED:
			// Moves and drags carry no click count and no button, as fromEvent's old paths intern
			// them.
			if((modifiers & ~MODIFIERS_MASK) != 0) {
				throw new IllegalArgumentException("modifiers are invalid");
			}
			if (clickCount != 0) {
				throw new IllegalArgumentException("mouse click count is invalid");
			}
			if (button != NOBUTTON) {
				throw new IllegalArgumentException("mouse button is invalid");
			}
			
			return intern(type, modifiers, clickCount, button);
		case MouseEvent.MOUSE_ENTERED:
		case MouseEvent.MOUSE_EXITED:
			// Entries and exits carry nothing but their type.
			if (modifiers != 0) {
				throw new IllegalArgumentException("modifiers are invalid");
			}
			if (clickCount != 0) {
				throw new IllegalArgumentException("mouse click count is invalid");
			}
			if (button != NOBUTTON) {
				throw new IllegalArgumentException("mouse button is invalid");
			}
			
			return intern(type, modifiers, clickCount, button);
			
		// Any other type, such as a wheel event, is rejected.
		default:
			valid = false;
			break;
		}
		
		if(valid) {
			// Clicks, presses and releases need a click count of at least 1 and one of the three
			// buttons.
			if((modifiers & ~MODIFIERS_MASK) != 0) {
				throw new IllegalArgumentException("modifiers are invalid");
			}
			if (clickCount < 1) {
				throw new IllegalArgumentException("mouse click count is invalid");
			}
			if (!(button == BUTTON1 || button == BUTTON2 || button == BUTTON3)) {
				throw new IllegalArgumentException("mouse button is invalid");
			}
			
			return intern(type, modifiers, clickCount, button);
		} else {
			throw new IllegalArgumentException("mouse event type is invalid");
		}
	}
	
	/**
	 * Create mouse stroke for specific event type and modifiers
	 */
	public static MouseStroke ofTypeAndModifiers(int type, int modifiers) {
		// NOBUTTON is 0, so the click count is 0 too; only moves, drags, entries and exits accept
		// that, and entries and exits also need modifiers of 0. Any other type throws.
		return create(type, modifiers, NOBUTTON, NOBUTTON);
	}
	
	/**
	 * From event, this method creates a MouseStroke object.
	 */
	public static MouseStroke fromEvent(MouseEvent event) {
		// Three paths: with extended modifiers the event's button and getModifiersEx are used
		// unchanged; otherwise the old-style masks are translated to the extended bits, with Mac
		// and non-Mac rules. Only the old paths can return null: for an unhandled type, or a press
		// with no button bit (on non-Mac, any button event with none).
		MouseStroke stroke = null;
		int type = event.getID();
		int modifiers = 0;
		int clickCount = event.getClickCount();
		int button = NOBUTTON;
		
		if (PlatformUtil.useExtendedModifiers()) {
			// MouseEvent#getButton(), MouseEvent#getModifiersEx() are available in J2SE 1.4 or later
			button = event.getButton();
			modifiers = event.getModifiersEx();
			return intern(type, modifiers, clickCount, button);
		} else if(PlatformUtil.isMac()) {
			// Entries and exits drop every modifier, matching what create demands for them.
			if (type == MouseEvent.MOUSE_ENTERED || type == MouseEvent.MOUSE_EXITED) {
				stroke = intern(type, 0, 0, 0);
			} else {
				int eventModifiers = event.getModifiers();
					
				if ((eventModifiers & InputEvent.SHIFT_MASK) != 0) {
					modifiers |= SHIFT_MASK;
				}
					
				if ((eventModifiers & InputEvent.CTRL_MASK) != 0) {
					modifiers |= CTRL_MASK;
				}
					
				if ((eventModifiers & InputEvent.ALT_GRAPH_MASK) != 0) {
					modifiers |= ALT_GRAPH_MASK;
				}
			
				// Alt and Meta are taken only for moves here; button events add them per button
				// below.
				if(type == MouseEvent.MOUSE_MOVED)
				{
					if ((eventModifiers & InputEvent.ALT_MASK) != 0) {
						modifiers |= ALT_MASK;
					}
					
					if ((eventModifiers & InputEvent.META_MASK) != 0) {
						modifiers |= META_MASK;
					}
					
					stroke = intern(type, modifiers, 0, 0);
				}
				else if(type == MouseEvent.MOUSE_PRESSED)
				{
					// Button 1 takes Alt only without Ctrl, so Ctrl+Alt on button 1 keeps just
					// Ctrl.
					if ((eventModifiers & InputEvent.BUTTON1_MASK) != 0) {
						button = BUTTON1;
						modifiers |= BUTTON1_MASK;
						
						if ((eventModifiers & InputEvent.ALT_MASK) != 0) {
							if((eventModifiers & InputEvent.CTRL_MASK) == 0) {
								modifiers |= ALT_MASK;
							}
						}
						
						if ((eventModifiers & InputEvent.META_MASK) != 0) {
							modifiers |= META_MASK;
						}
					} else if ((eventModifiers & InputEvent.BUTTON2_MASK) != 0) {
						button = BUTTON2;
						modifiers |= BUTTON2_MASK;
						
						if ((eventModifiers & InputEvent.META_MASK) != 0) {
							modifiers |= META_MASK;
						}
					} else if ((eventModifiers & InputEvent.BUTTON3_MASK) != 0) {
						button = BUTTON3;
						modifiers |= BUTTON3_MASK;
					} else {
						// A press with no known button has no stroke.
						return null;
					}
						
					return intern(type, modifiers, clickCount, button);
				}
				else if (type == MouseEvent.MOUSE_RELEASED || type == MouseEvent.MOUSE_CLICKED ||
						type == MouseEvent.MOUSE_DRAGGED)
				{
					// Other buttons are reported as button 1 with Alt or Meta.
					if ((eventModifiers & InputEvent.BUTTON1_MASK) != 0) {
						button = BUTTON1;
						
						if (type == MouseEvent.MOUSE_DRAGGED) {
							modifiers |= BUTTON1_MASK;
						}
							
						if ((eventModifiers & InputEvent.ALT_MASK) != 0) {
							if ((eventModifiers & InputEvent.CTRL_MASK) == 0) {
								modifiers |= ALT_MASK;
							}
						}
							
						if ((eventModifiers & InputEvent.META_MASK) != 0) {
							modifiers |= META_MASK;
						}
					} else if ((eventModifiers & InputEvent.BUTTON2_MASK) != 0) {
						// Button 2 becomes button 1 plus Alt unless Ctrl is down; button 3 becomes
						// button 1 plus Meta. Example: releasing button 3 gives (MOUSE_RELEASED,
						// META_MASK, count, BUTTON1).
						button = BUTTON1;
						
						if (type == MouseEvent.MOUSE_DRAGGED) {
							modifiers |= BUTTON1_MASK;
						}
							
						if ((eventModifiers & InputEvent.CTRL_MASK) == 0) {
							modifiers |= ALT_MASK;
						}
							
						if ((eventModifiers & InputEvent.META_MASK) != 0) {
							modifiers |= META_MASK;
						}
					} else if ((eventModifiers & InputEvent.BUTTON3_MASK) != 0) {
						button = BUTTON1;
						
						if (type == MouseEvent.MOUSE_DRAGGED) {
							modifiers |= BUTTON1_MASK;
						}
							
						modifiers |= META_MASK;
					}
	                    
					// Drags keep the button bit in the modifiers but have click count 0 and no
					// button, as create requires for drags.
					if (type == MouseEvent.MOUSE_DRAGGED) {
						clickCount = 0;
						button = NOBUTTON;
					}
	                    
					stroke = intern(type, modifiers, clickCount, button);
				}
			}
		} else { // Windows
			if (type == MouseEvent.MOUSE_ENTERED || type == MouseEvent.MOUSE_EXITED) {
				stroke = intern(type, 0, 0, 0);
			} else {
				int eventModifiers = event.getModifiers();
				if ((eventModifiers & InputEvent.SHIFT_MASK) != 0) {
					modifiers |= SHIFT_MASK;
				}
				if((eventModifiers & InputEvent.CTRL_MASK) != 0 ) {
					modifiers |= CTRL_MASK;
				}
				if ((eventModifiers & InputEvent.ALT_GRAPH_MASK) != 0) {
					modifiers |= ALT_GRAPH_MASK;
				}
				
				if (type == MouseEvent.MOUSE_MOVED) {
					if ((eventModifiers & InputEvent.ALT_MASK) != 0) {
						modifiers |= ALT_MASK;
					}
					
					if ((eventModifiers & InputEvent.META_MASK) != 0) {
						modifiers |= META_MASK;
					}
					
					stroke = intern(type, modifiers, 0, 0);
					
				} else if(type == MouseEvent.MOUSE_PRESSED || type == MouseEvent.MOUSE_CLICKED ||	type == MouseEvent.MOUSE_RELEASED || type == MouseEvent.MOUSE_DRAGGED) {
					// Buttons are tested in the order 1, 3, 2, so only the first found counts; Alt
					// is kept for buttons 1 and 3 and Meta for 1 and 2.
					if((eventModifiers & InputEvent.BUTTON1_MASK) != 0) {
						button = BUTTON1;

						if((eventModifiers & InputEvent.ALT_MASK) != 0) {
							modifiers |= ALT_MASK;
						}
			
						if((eventModifiers & InputEvent.META_MASK) != 0) {
							modifiers |= META_MASK;
						}
	                    
						// The button bit is added only for presses and drags, matching create,
						// which adds it for presses and allows it for drags.
						if((type == MouseEvent.MOUSE_PRESSED) || (type == MouseEvent.MOUSE_DRAGGED)) {
							modifiers |= BUTTON1_MASK;
						}
					} else if((eventModifiers & InputEvent.BUTTON3_MASK) != 0) {
						button = BUTTON3;

						if((eventModifiers & InputEvent.ALT_MASK) != 0) {
							modifiers |= ALT_MASK;
						}
	                    
						if((type == MouseEvent.MOUSE_PRESSED) || (type == MouseEvent.MOUSE_DRAGGED)) {
							modifiers |= BUTTON3_MASK;
						}
					} else if((eventModifiers & InputEvent.BUTTON2_MASK) != 0) {
						button = BUTTON2;

						// Ctrl is cleared for button 2. Example: a Ctrl press of button 2 yields
						// modifiers BUTTON2_MASK alone.
						if((eventModifiers & InputEvent.CTRL_MASK) != 0) {
							modifiers &= ~CTRL_MASK;
						}
			
						if((eventModifiers & InputEvent.META_MASK) != 0) {
							modifiers |= META_MASK;
						}
	                    
						if((type == MouseEvent.MOUSE_PRESSED) || (type == MouseEvent.MOUSE_DRAGGED)) {
							modifiers |= BUTTON2_MASK;
						}
					} else {
						// No button bit: no stroke for any of these types.
						return null;
					}
					
					if (type == MouseEvent.MOUSE_DRAGGED) {
						clickCount = 0;
						button = NOBUTTON;
					}
	                    
					stroke = intern(type, modifiers, clickCount, button);
				} // end of MouseEvent.MOUSE_PRESSED... 'if' clause
			}
		}
		
		// Null for types the old paths do not handle, such as wheel events.
		return stroke;
	}

	/**
	 * Return the mouse event type
	 * @return mouse event type, e.g, MOUSE_CLICKED, MOUSE_PRESSED, etc.
	 */
	public final int getType(){
		return type;
	}

	/**
	 * Return the modifiers used by this Mouse Stroke
	 * @return modifiers value (alt/ctrl/shift, etc)
	 */
	public final int getModifiers(){
		return modifiers;
	}

	/**
	 * Return the number of mouse clicks (i.e, double clicks)
	 * @return mouse click count
	 */
	public final int getClickCount(){
		return clickCount;
	}

	/**
	 * Return the used mouse button
	 * @return mouse button
	 */
	public int getButton(){
		return button;
	}

	//
	// Methods from Object.
	//	
	/** Returns the hash code for this MouseStroke. */
	@Override
	public int hashCode() {
		// Create a some what unique hashCode based on the fields such
		// that maps where there are a few modifier differences don't end
		// up with the same hash code.
		return type + (modifiers * 1023) + (clickCount * 4) + button;
	}
	
	/** Returns true if o is logically equivalent to this MouseStroke. */
	@Override
	public final boolean equals(Object thatObject) {
		// Compares all four fields, the same ones the hash code uses, so equal strokes hash alike
		// as cache and binding keys.
		boolean result = false;
		
		if (thatObject instanceof MouseStroke) {
			MouseStroke that = (MouseStroke) thatObject;
			result = that.type == type &&
					that.modifiers == modifiers &&
					that.clickCount == clickCount &&
					that.button == button;
		}
		
		return result;
	}
	
	/** Returns a string representation of this MouseStroke. */
	@Override
	public String toString() {
		String result = null;
		
		// Example: a double click of button 1 with Ctrl prints "mouse-1-2-click Ctrl"; with no
		// modifiers the text ends in a space.
		switch (type) {
		case MouseEvent.MOUSE_CLICKED:
			result = "mouse-" + button +
						(clickCount ==1 ? "" : "-"+clickCount) + "-click " + modifiersToString(modifiers);
			break;
			
		case MouseEvent.MOUSE_DRAGGED:
			result = "mouse-drag " + modifiersToString(modifiers);
			break;
			
		case MouseEvent.MOUSE_ENTERED:
			result = "mouse-enter";
			break;
			
		case MouseEvent.MOUSE_EXITED:
			result = "mouse-exit";
			break;
			
		case MouseEvent.MOUSE_MOVED:
			result = "mouse-move " + modifiersToString(modifiers);
			break;
			
		case MouseEvent.MOUSE_PRESSED:
			result = "mouse-" + button +
						(clickCount ==1 ? "" : "-"+clickCount) + "-press " + modifiersToString(modifiers);
			break;
			
		case MouseEvent.MOUSE_RELEASED:
			result = "mouse-" + button +
						(clickCount ==1 ? "" : "-"+clickCount) + "-release " + modifiersToString(modifiers);
			break;
			
		default:
			result = "unknown type";
			break;
		}
		
		return result;
	}
	
	/** Returns a string representation of the given modifier combination. */
	private static String modifiersToString(int modifiers) {
		// Names come out in a fixed order, Meta, Ctrl, Alt, Shift, Graph, then Button1 to Button3,
		// each followed by a plus; the last plus is cut, so CTRL_MASK|BUTTON1_MASK gives
		// "Ctrl+Button1" and 0 gives an empty string.
		StringBuffer stringRep = new StringBuffer();
		if ((modifiers & META_MASK) != 0) {
			stringRep.append("Meta"); stringRep.append("+");
		}
		
		if ((modifiers & CTRL_MASK) != 0) {
			stringRep.append("Ctrl"); stringRep.append("+");
		}
		
		if ((modifiers & ALT_MASK) != 0) {
			stringRep.append("Alt"); stringRep.append("+");
		}
		
		if ((modifiers & SHIFT_MASK) != 0) {
			stringRep.append("Shift"); stringRep.append("+");
		}
		
		if ((modifiers & ALT_GRAPH_MASK) != 0) {
			stringRep.append("Graph"); stringRep.append("+");
		}
		
		if ((modifiers & BUTTON1_MASK) != 0) {
			stringRep.append("Button1"); stringRep.append("+");
		}
		
		if ((modifiers & BUTTON2_MASK) != 0) {
			stringRep.append("Button2"); stringRep.append("+");
		}
		
		if ((modifiers & BUTTON3_MASK) != 0) {
			stringRep.append("Button3"); stringRep.append("+");
		}
		
		if (stringRep.length() > 0) {
			stringRep.setLength(stringRep.length()-1);
		}
		
		return stringRep.toString();
	}
}
