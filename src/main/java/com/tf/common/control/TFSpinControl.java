/*
 * Edits one number in a text field, with up and down buttons, key handling and an optional unit
 * label that can also open a popup list of items. The panel is its own layout manager, action
 * listener and key listener. Button clicks, repeat-timer ticks and arrow keys go through stepUp or
 * stepDown, and typed keys go through validateEdit. Each path writes the text with setText and
 * then notifies the value listeners. All instances share one static NumberFormat and its separator
 * and minus characters, taken from the application locale, and each constructor turns grouping off
 * on that shared format. Range, step, decimal places, integer mode and clamping decide every value
 * written back into the field.
 */
package com.tf.common.control;

import com.tf.common.control.laf.TFTheme;
import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLog;
import com.tf.common.event.NumberEvent;
import com.tf.common.event.NumberListener;
import com.tf.common.event.SelectionEvent;
import com.tf.common.event.SelectionListener;
import com.tf.common.event.ValueEvent;
import com.tf.common.event.ValueListener;
import com.tf.common.i18n.LocaleSupport;
import com.tf.common.swing.TFUIManager;
import com.tf.common.util.PlatformUtil;
import com.tf.common.util.RevalidateTask;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;
import javax.swing.text.Caret;

public class TFSpinControl extends JPanel 
	implements ActionListener, LayoutManager, KeyListener, SwingConstants
{

    private static final long serialVersionUID = 4372120096617256188L;

	// Instance variables...........................................................................
	public JTextField 					textField;
		
	protected JPanel 							unitPanel;
	protected JLabel							unitLabel;
	
	protected JPanel 							buttonPanel;
	protected JButton							upButton;
	protected JButton							downButton;

	protected ButtonRepeater					upRepeater;
	protected ButtonRepeater					downRepeater;
	
	/**
	 * Range and step defaults. setMaximum and setMinimum round with the decimalPlaces in effect at
	 * the time, so changing decimalPlaces afterwards can make the stored bound differ from what
	 * the getters return.
	 */
	protected double                            maximum                = 30.0;
	protected double                            minimum                = 0.0;
	protected double                            step                   = 1.0;
	protected int                               decimalPlaces          = 0;
	/**
	 * The constructor reads this before any setter can run, so the initial text is always
	 * formatted from the integer 0.
	 */
	protected boolean							integerMode				= true;
	/**
	 * When true, commitEdit runs after typed digits, setValue and paste, and validateEdit pulls
	 * parsed values into [minimum, maximum].
	 */
	protected boolean 							clampToRange			= true;
	/**
	 * Used by stepUp and stepDown only when the text is not numeric and textDirty is set. Zero
	 * counts as unset, so the start falls back to minimum if minimum is positive, and to 0
	 * otherwise.
	 */
	protected double							fallbackValue			= 0.0;
	
	protected char                              pendingChar;

	/**
	 * Raw vectors fired in insertion order; addElement does not check for duplicates, so a
	 * listener added twice is called twice.
	 */
	protected Vector							valueListeners;
	protected Vector                            numberListeners;
	protected Vector							selectionListeners;
	
	/**
	 * When set, a value reached by stepping is moved to a multiple of step in the stepping
	 * direction (see snapValue).
	 */
	protected boolean snapToStep = false;
	/**
	 * Set through setTextDirty, which also empties the field. Stepping, key release and paste
	 * clear it again.
	 */
	protected boolean textDirty = false;

	/**
	 * Static and shared; updateUI replaces it with a new lowered bevel on the branches that use
	 * one.
	 */
	protected static Border 					bevelBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
	
	/**
	 * Static, so changing these settings changes them for every spin control.
	 */
	protected static NumberFormat 				numberFormat = NumberFormat.getInstance(LocaleSupport.getApplicationLocale());
	protected static DecimalFormatSymbols 		formatSymbols = new DecimalFormatSymbols(LocaleSupport.getApplicationLocale());
	protected static char 						decimalSeparator = formatSymbols.getDecimalSeparator();
	protected static char 						minusSign = formatSymbols.getMinusSign();
	
	/**
	 * layoutContainer compares this with "%" to choose where the unit sits in Turkish.
	 */
	public String 								unit					       	= null;

	protected JPopupMenu 						popupMenu;
	
	/**
	 * Becomes true only after setItems gets a non-empty array. Until then selectedIndex stays -1
	 * and getSelectedIndex returns -1.
	 */
	protected boolean 							usingItems				= false;
	protected String							items[]					= null;
	protected int								selectedIndex			= -1;
	/**
	 * When the chosen menu item has this index, the label shows blankItemText instead of the item
	 * text.
	 */
	protected int								defaultIndex			= 0;

	protected String blankItemText = "  ";	
	
	/**
	 * JPanel's constructor runs updateUI before these fields exist; that is harmless because
	 * updateUI only touches static fields and UIManager.
	 */
	public TFSpinControl() {
		super(null);
		
		// Matches the fixed 50 x 20 that preferredLayoutSize reports, before insets.
		this.setSize(50, 20);
		this.setLayout(this);

		if(integerMode) 
			textField = new SpinTextField(this, numberFormat.format(0));
		else
			textField = new SpinTextField(this, numberFormat.format(0.0));

		numberFormat.setGroupingUsed(false);
		textField.setBorder(BorderFactory.createEmptyBorder());
		
		unitPanel = new SpinContainer(this, this);
		unitPanel.setLayout(null);

		// Placeholder text that stays until setUnit. The unit panel is hidden until
		// setUnitVisible(true).
		unitLabel = new JLabel("cm", SwingConstants.RIGHT);
		
		//HACK : This allows the mouse listener on the combo to reconize whether a mouse click happened 
		// inside the popup or outside the popup.
		unitLabel.putClientProperty("doNotCancelPopup", new JComboBox<String>().getClientProperty("doNotCancelPopup"));
		unitLabel.addMouseListener(new UnitLabelMouseListener(this));

		popupMenu = new JPopupMenu();
		// Temporary size only. setItems replaces it, and because the layout is null, setItems
		// positions each menu item itself.
		popupMenu.setPreferredSize(new Dimension(70,70));
		popupMenu.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		popupMenu.setLayout(null);
		popupMenu.setBounds(0, 0, 100, 100);
		popupMenu.setInvoker(this);
		popupMenu.addPopupMenuListener(new PopupListener(this));
		
		unitPanel.setVisible(false);

		//create buttons panel
		buttonPanel = new JPanel();
		buttonPanel.setLayout(null);
		// Buttons do not take focus on click, so the text field keeps it while stepping.
		upButton    = TFUIManager.createUpButton();
		upButton.setMargin(new Insets(1, 0, 1, 1));
		upButton.setRequestFocusEnabled(false);
		
		// Each button feeds both its repeater and this panel. The repeater's timer also calls
		// actionPerformed (below), which treats a tick like a click.
		upRepeater  = new ButtonRepeater(this);
		upButton.addActionListener(upRepeater);
		downButton = TFUIManager.createDownButton();
		downButton.setMargin(new Insets(1, 0, 1, 1));
		downButton.setRequestFocusEnabled(false);
		downRepeater = new ButtonRepeater(this);
		downButton.addActionListener(downRepeater);
		
		// Initial capacity 5, growing by 5.
		valueListeners = new Vector(5, 5);
		numberListeners = new Vector(5, 5);
		selectionListeners = new Vector(5, 5);
		
		upButton.addActionListener(this);
		downButton.addActionListener(this);
		textField.addKeyListener(this);
		
		// transparent text field background
		if(PlatformUtil.isMac() && TFUIManager.isFlatStyle()) {
			// Alpha zero makes the field fully transparent, so the panel background shows through.
			textField.setBackground(new Color(0, true));
		}

		//add button listeners
		upRepeater.getTimer().addActionListener(this);
		downRepeater.getTimer().addActionListener(this);
		
		//Add mouse listeners
		upButton.addMouseListener(upRepeater);		
		downButton.addMouseListener(downRepeater);	
		
		unitPanel.add(unitLabel);
		
		buttonPanel.add(upButton);
		buttonPanel.add(downButton);
		this.add(unitPanel);
		this.add(buttonPanel);
		this.add(textField);
		textField.addFocusListener(new TextFocusListener(this));
	}



	/**
	 * @see javax.swing.JComponent#updateUI()
	 */
	public void updateUI()
	{
		super.updateUI();
		
		// On Windows the look and feel's spinner border is used if there is one. Mac flat theme
		// gets an empty border, and every other case gets a lowered bevel.
		if (PlatformUtil.isWindows()) {
			Border border = UIManager.getBorder("Spinner.border");
			if (border != null)
				setBorder(border);
			else {
				bevelBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
				setBorder(bevelBorder);
			}
		} else if (PlatformUtil.isMac()) {
			if (TFTheme.getThemeId() == TFTheme.MAC_FLAT_THEME) {
				setBorder(BorderFactory.createEmptyBorder());
			} else {
				bevelBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
				setBorder(bevelBorder);
			}
		} else {
			bevelBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
			setBorder(bevelBorder);
		}

		// Only colours that are null or come from the look and feel are replaced, so a colour set
		// by the caller survives a look-and-feel switch.
		if (getBackground() == null || getBackground() instanceof UIResource)
			setBackground(UIManager.getColor("text"));
			
		if (getForeground() == null || getForeground() instanceof UIResource)
			setForeground(UIManager.getColor("textText"));

		setOpaque(true);
	}

	/**
	 * Menu items carry their index as the action command (set in setItems). A menu pick returns
	 * early without a repaint. Button and timer events step only while enabled.
	 */
	public void actionPerformed(ActionEvent e) {

		Object source = e.getSource();
		if(source instanceof JMenuItem) {
			selectedIndex = Integer.parseInt(((JMenuItem)source).getActionCommand());
			
			if(selectedIndex != defaultIndex) {
				unitLabel.setText(items[selectedIndex]);
			} else {
				unitLabel.setText(blankItemText);
			}
			fireSelectionChanged();
			return;
			
		} else if(isEnabled() && (source == this.upButton || source == this.upRepeater.getTimer())) {
			this.stepUp();
			
		} else if(isEnabled() && (source == this.downButton || source == this.downRepeater.getTimer())) {
			this.stepDown();
		}
		this.repaint();
	}




	/* LayoutManager */ 
	public void addLayoutComponent(String name, Component comp) {}
	/**
	 * The button column is as wide as the height minus 5, and the insets are not used. Example, 50
	 * x 20 with gap 2: button panel at (33, 2), size 15 x 16, each button 8 tall. Without a unit
	 * the text field is at (4, 4), size 27 x 12.
	 */
	public void layoutContainer(Container container) {
		int buttonPanelWidth = this.getHeight() - 5;
		int w = this.getWidth(), h = this.getHeight();
		int gap = 2;
		int pad = 4, buttonX = 0;
		int textX = pad;
		
		// Mac flat style drops the gap and shifts the buttons 2 pixels right inside their panel,
		// keeping the full panel width.
		if(PlatformUtil.isMac() && TFUIManager.isFlatStyle()) {
			gap = 0; // no gap around the button panel
			buttonX = 2;
		}
		buttonPanel.setBounds(w-buttonPanelWidth-gap, gap, buttonPanelWidth, h-gap-gap);

		upButton.setBounds(buttonX, 0, buttonPanel.getWidth(), buttonPanel.getHeight() / 2);
		downButton.setBounds(buttonX, buttonPanel.getHeight() / 2, buttonPanel.getWidth(), buttonPanel.getHeight() / 2);

		if(isUnitVisible()) {
			FontMetrics fm = this.getToolkit().getFontMetrics(unitLabel.getFont());
			int labelWidth = 0;
			
			// With items, the width fits the selected item or the blank text. It is then widened
			// to the label's current text if that is longer.
			if(items != null) {
				if(selectedIndex != defaultIndex) {
					labelWidth = fm.stringWidth(items[selectedIndex]);
				} else {
					labelWidth = fm.stringWidth(blankItemText);
				}
			}
			
			if(unitLabel.getText() != null && labelWidth < fm.stringWidth(unitLabel.getText())) {
				labelWidth = fm.stringWidth(unitLabel.getText());
			}
			
			if(unitLabel == null || unitLabel.getText() == null) {
				labelWidth = 0;
			}
			
			int unitExtraWidth = 0;

			// Mac flat style removes the padding and widens the unit area by 8 pixels.
			if(PlatformUtil.isMac() && TFUIManager.isFlatStyle()) {
				pad = 0; // remove pad
				unitExtraWidth = 8; // make unitLabel space wider
			}

			// Turkish percent values put the unit before the number. With pad 4 and a 10-pixel
			// label, the unit panel starts at x=4 and the text field moves from x=4 to x=18.
			if (LocaleSupport.isApplicationTurkish() && unit != null && unit.equals("%")) {
				unitPanel.setBounds(pad, 0 + pad, labelWidth+unitExtraWidth, h-pad-pad); // draw unit panel next to text field for turkish
				textX += pad + labelWidth + unitExtraWidth;
			} else {
				// Otherwise the unit ends just left of the buttons. Example, w=80, h=20, label 20:
				// unit at x=41, width 20. The text field spans 4..41 with width 37.
				unitPanel.setBounds(w-buttonPanelWidth-labelWidth-pad-unitExtraWidth, 0 + pad, labelWidth+unitExtraWidth, h-pad-pad);
			}
			unitLabel.setBounds(0, 0, unitPanel.getWidth(),    unitPanel.getHeight());
			textField.setBounds(textX, pad, w-buttonPanelWidth-labelWidth-pad-pad-unitExtraWidth, this.getHeight() - pad - pad);
 		} else {
 			textField.setBounds(pad, pad, w - buttonPanelWidth - pad - pad, this.getHeight() - pad - pad);
 		}
	}
	
	
	/**
	 * Minimum equals preferred, so the panel never asks to shrink below 50 x 20 plus insets.
	 */
	public Dimension minimumLayoutSize(Container container)
	{
		return this.preferredLayoutSize(container);
	}
	
	/**
	 *  Returns a fixed size of 50 x 20 plus the insets.
	 */
	public Dimension preferredLayoutSize(Container container)
	{
		return new Dimension(
				getInsets().left + getInsets().right + 50 ,
				getInsets().top + getInsets().bottom + 20);
	}
	
	public void removeLayoutComponent(Component comp) {}

	/**
	 * Each VK_UP or VK_DOWN press event steps once.
	 */
	public void keyPressed(KeyEvent event) {
		if(event.getKeyCode() == KeyEvent.VK_UP) {
			stepUp();
		} else if(event.getKeyCode() == KeyEvent.VK_DOWN) {
			stepDown();
		}
	}
	
	/**
	 * Runs on release, after the field has already changed its text. Editing and caret keys only
	 * report the new value. Digits, the separator and the minus sign also force a rewrite when
	 * clamping is on and the text is out of range or has too many decimals. Every release is
	 * consumed.
	 */
	public void keyReleased(KeyEvent event) {
		
		char key = event.getKeyChar();

		if(event.getKeyCode() == KeyEvent.VK_BACK_SPACE || event.getKeyCode() == KeyEvent.VK_DELETE
		|| event.getKeyCode() == KeyEvent.VK_LEFT || event.getKeyCode() == KeyEvent.VK_RIGHT
		|| event.getKeyCode() == KeyEvent.VK_HOME || event.getKeyCode() == KeyEvent.VK_END
		) {
			// Backspace is applied manually on Mac.
			if (PlatformUtil.isMac() && event.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
				handleBackspace();
			}
			textDirty = false;
			fireValueChanged();
		} else if(Character.isDigit(key) || key == decimalSeparator || key == minusSign) {
			// Example: max 30, typing 5 after 3 gives "35", which is invalid, so commitEdit writes
			// "30". The caret read afterwards is then kept within the new text length.
			if( isClampToRange() && !isValidNumber(getEditorText()) ) {
				commitEdit();
				
				//precondition
				int curPos = textField.getCaretPosition();
				//invalid caret position
				if(curPos > textField.getText().length()){ 
					//set position at the end
					textField.setCaretPosition(textField.getText().length());
				}
				//valid caret position
				else 
				{
					//set position at the current position
					textField.setCaretPosition(curPos);
				}
			}
			textDirty = false;
			fireValueChanged();
		}
		event.consume();
	}
	
	public void keyTyped(KeyEvent event) 
	{

	}
	
	/**
	 * Called only on Mac from keyReleased. It deletes the selected range, or else the single
	 * character before the caret. Example: "123" with the caret at 2 becomes "13" with the caret
	 * at 1. A caret at 0 changes nothing.
	 */
	private void handleBackspace() {
		
		if(textField.getSelectedText() != null) {
			// Get the selection values from the caret.
			Caret caret = textField.getCaret();
			int start = Math.min(caret.getDot(), caret.getMark());
			int end = Math.max(caret.getDot(), caret.getMark());

			if(start != end) {
				
				StringBuffer text = new StringBuffer(getEditorText());
				
				text.delete(start, end);
				
				setText(text.toString());
				textField.setCaretPosition(start);
			}
		} else {
			int dot = textField.getCaretPosition();
			
			int pos = dot - 1;
			if(pos < 0) return;
			
			StringBuffer text = new StringBuffer(getEditorText());
			
			text.deleteCharAt(pos);
			setText(text.toString());
			
			textField.setCaretPosition(pos);
		}
	}

	public void addSelectionListener(SelectionListener listener) {
		selectionListeners.addElement(listener);
	}
	
	public void addValueListener(ValueListener listener) {
		valueListeners.addElement(listener);
	}
	
	public void addNumberListener( NumberListener listener ) { 
		numberListeners.addElement(listener); 
	} 
	
	
	public void removeSelectionListener(SelectionListener listener) {
		selectionListeners.removeElement(listener);
	}

	public void removeValueListener(ValueListener listener) {
		valueListeners.removeElement(listener);
	}
	
	public void removeNumberListener( NumberListener listener ) { 
		numberListeners.removeElement( listener ); 
	} 
	
	 
	/**
	 * Needs items set and selectedIndex inside them. The listener count is read once before the
	 * loop.
	 */
	public void fireSelectionChanged() {

		int size = selectionListeners.size();
		SelectionEvent event = new SelectionEvent(this, selectedIndex, items[selectedIndex]);
		for ( int i = 0; i < size; i++ )
			((SelectionListener)selectionListeners.elementAt( i ))
			.selectionChanged( event );
	}
	
 	/**
 	 * Sends the parsed text, or NaN when parsing fails. An empty field, for example, sends NaN.
 	 * The value is not clamped here.
 	 */
 	public void fireValueChanged() {
		
		int size = valueListeners.size();
		String value = getEditorText();
		ValueEvent event = null;
		
		if(isNumeric(value))
			event = new ValueEvent(this, parseNumber(value));
		else
			event = new ValueEvent(this, Double.NaN);
		
		for ( int i = 0; i < size; i++ )
			((ValueListener)valueListeners.elementAt( i ))
			.valueChanged( event );		
	}

 	/**
 	 * Same as fireValueChanged, but for the number listeners.
 	 */
 	public void fireNumberChanged() {
		
		int size = numberListeners.size();
		String val = getEditorText();
		NumberEvent event = null;
		
		if(isNumeric(val))
			event = new NumberEvent(this, parseNumber(val));
		else
			event = new NumberEvent(this, Double.NaN);
		
		for ( int i = 0; i < size; i++ )
			((NumberListener)numberListeners.elementAt( i ))
			.numberChanged( event );		
	}
	
	// Accessor methods.............................................................................
	public final int getDecimalPlaces() { return decimalPlaces; }
	/**
	 * Both getters round with the current decimalPlaces. Example: with decimalPlaces 0,
	 * setMaximum(2.5) stores 3.0.
	 */
	public final double getMaximum() { return roundToDecimals(maximum); }
	public final double getMinimum() { return roundToDecimals(minimum); }
	public String getText() { return getEditorText(); }
	
	/**
	 * Reads the live text, so mid-edit text such as "45" above a maximum of 30 is returned as 45.
	 */
	public final double getValue() {
		String val = getEditorText();
		if(isNumeric(val)) {
			return parseNumber( val );
		} 
		return Double.NaN;
	}
	
	public final double getStep() { return step; }

	public int getSelectedIndex() {
		if(usingItems) {
			return selectedIndex;
		} else {
			return -1;
		}
	}

	public String[] getItems() {
		return items;
	}
	
	/**
	 * With items it returns the item text even when the default index shows the blank text.
	 */
	public String getDisplayText() {
		if(usingItems) {
			return items[selectedIndex];
		} else {
			return unitLabel.getText();
		}
	}

	public boolean isTextDirty() {
		return textDirty;
	}
	
	public final boolean isIntegerMode() { return integerMode; }
	
	public void selectAllText() 
	{
		textField.selectAll();
	}

	/**
	 * Empties the field whatever flag is passed, so the next step starts from the fallback.
	 */
	public void setTextDirty(boolean isTextDirty) {
		textDirty = isTextDirty;
		setText("");
	}
	
	
	public void setFallbackValue(double fallback) {
		fallbackValue = fallback;
	}
	

	public void setClampToRange(boolean clamp)
	{
		clampToRange = clamp;
	}
	

	public boolean isClampToRange()
	{
		return clampToRange;
	}
	

	public void setSnapToStep(boolean snap)
	{
		snapToStep = snap;
	}
	

	public boolean isSnapToStep()
	{
		return snapToStep;
	}
	
	
	// Set methods..................................................................................
	/**
	 * Overrides the default enable/disable method to make those values cascade to it's child 
	 * components.
	 * 
	 * @param isEnabled Indicate whether this panel should be enabled or not.
	 */
	public final void setEnabled(boolean isEnabled)
	{
		super.setEnabled(isEnabled);
		upButton.setEnabled(isEnabled);
		downButton.setEnabled(isEnabled);
		textField.setEnabled(isEnabled);
		unitLabel.setEnabled(isEnabled);
		unitLabel.repaint();
		unitPanel.setEnabled(isEnabled);
		// The repeat timers only drive stepping while enabled; actionPerformed checks isEnabled as
		// well. The listener is removed first so that enabling twice does not add it twice.
		upRepeater.getTimer().removeActionListener(this);
		downRepeater.getTimer().removeActionListener(this);
		if(isEnabled) {
			upRepeater.getTimer().addActionListener(this);
			downRepeater.getTimer().addActionListener(this);
		}
	}
	
	public final void setDecimalPlaces(int decimalPlaces) { this.decimalPlaces = decimalPlaces; }
	public final void setIntegerMode(boolean mode) { integerMode = mode; }
	/**
	 * Rounds with the decimalPlaces in effect now; set decimal places first.
	 */
	public final void setMaximum(double maximum) { this.maximum = roundToDecimals(maximum); }
	public final void setMinimum(double minimum) { this.minimum = roundToDecimals(minimum); }
	/**
	 * Does not notify listeners. Example: decimalPlaces 0, -2.6 rounds with one extra digit to
	 * -2.6 and is written as "-2", while 2.6 rounds to 3.0 and is written as "3".
	 */
	public final void setValue(double value) { 
		value = roundToDecimals(value);
		
		// In integer mode the fraction is truncated toward zero.
		if(isIntegerMode())
			setText("" + ((int) value));
		else
			setText("" + numberFormat.format(value));
		
		if(isClampToRange())
			commitEdit();
		
		repaint();
	}
	
	/**
	 * Stored as given, without rounding.
	 */
	public final void setStep(double step) { this.step = step; }
	/**
	 * Only changes visibility; the new space is used at the next layout.
	 */
	public final void setUnitVisible(boolean isUnitVisible)
	{ 
		unitPanel.setVisible(isUnitVisible);
		unitLabel.setVisible(isUnitVisible);
	}
	
	/**
	 * Ignored until setItems. Unlike a menu pick, it shows the item text even for the default
	 * index and fires no selection event.
	 */
	public void setSelectedIndex(int selectedIndex) {
		if(usingItems) {
			this.selectedIndex = selectedIndex;
			unitLabel.setText(items[selectedIndex]);
		}
	}
	
	public void setDefaultIndex(int defaultIndex) {
		this.defaultIndex = defaultIndex;
	}
	
	/**
	 * An empty array returns at once and keeps any earlier items.
	 */
	public void setItems(String[] items) {

		int numItems = items.length;
		if(numItems==0) return;

		usingItems = true;
		this.items = items;
		setSelectedIndex(0);						// Set the selected index to zero.
		popupMenu.removeAll();						// Items of an earlier call go.
	
		//setup the dropdowns
		JMenuItem itemsList[] = new JMenuItem[numItems];
		
		// Width of the widest dropdown item.
		int widest = 0;
		
		for(int i=0; i < numItems; i++) {
			itemsList[i] = new JMenuItem(items[i]);
			// The index travels as the action command and is parsed back in actionPerformed.
			itemsList[i].setActionCommand(i+"");
			itemsList[i].addActionListener(this);
			popupMenu.add(itemsList[i]);
			
			if(widest < itemsList[i].getPreferredSize().width) {
				widest = itemsList[i].getPreferredSize().width;
			}
		}
		// Assumes every item is as tall as the first. Example: 3 items 20 tall, widest 60, gives
		// 62 x 62, and item i is placed at y = 1 + 20i.
		popupMenu.setPreferredSize(new Dimension(widest + 2, itemsList[0].getPreferredSize().height * numItems + 2));
		
		for(int i=0; i < itemsList.length; i++) {
			itemsList[i].setBounds(1, 1+itemsList[i].getPreferredSize().height*i, widest, itemsList[i].getPreferredSize().height);
		}
	}
	
	
	
	/**
	 * The layout depends on the label text, so a revalidate is queued.
	 */
	public final void setUnit(String unit) {
		this.unit = unit;
		unitLabel.setText(unit);
		revalidate();
	}
	
	public void commitEdit() 
	{
		validateEdit();
	}

	/**
	 * True only for numeric text inside the range with no more decimals than decimalPlaces allows.
	 */
	public boolean isValidInput() 
	{
		return isValidNumber(getEditorText());
	}

	// Utility methods..............................................................................
	protected void stepDown() {

		// Numeric text exactly at minimum returns with no change and no event. Text above maximum
		// drops to maximum, text inside the range loses one step, and text below minimum rises to
		// minimum. Example, min 0, max 30, step 1: "31" becomes 30, "5" becomes 4 and "-3" becomes
		// 0.
		double currentValue = 0.0;
		
		if(isNumeric(getEditorText())) {
			currentValue = parseNumber(getEditorText());
			if(currentValue == minimum) return;
			if(currentValue > maximum) {
				currentValue = roundToDecimals(maximum);
			} else if(currentValue > minimum) {
	            currentValue = roundToDecimals(currentValue - step);
	            if(isSnapToStep())
					currentValue = snapValue(currentValue, false);
	        } else if(currentValue < minimum) {
	            currentValue = roundToDecimals(minimum);
	        }
			
	        if(currentValue < minimum)
	        	currentValue = minimum;
			
		} else if(isTextDirty()) {
			double fallBack = 0.0;
			
			// Example: fallback unset and minimum 5 gives 5 - 1 = 4, which is raised back to 5.
			if(fallbackValue != 0.0)
				fallBack = fallbackValue;
			else if(minimum > 0.0)
				fallBack = minimum;
			else
				fallBack = 0.0;
			
			currentValue = roundToDecimals(fallBack - step);
			
			if(currentValue < minimum)
				currentValue = minimum;
			
		} else {
			// Text that is neither numeric nor marked dirty resets to minimum.
			currentValue = roundToDecimals(minimum);
		}

		//set the text field with the new string
		if(isIntegerMode())
			setText("" + ((int) currentValue));
		else
			setText("" + numberFormat.format(currentValue));

		// requestFocus is overridden, so this focuses the text field and selects its text before
		// listeners run.
		textDirty = false;
		this.requestFocus();
		this.selectAllText();
		
		fireValueChanged();
	}
	
	protected void stepUp() {
		
		// Mirrors stepDown, except that a value already at maximum does not return early. The same
		// text is rewritten and listeners are told again.
		double currentValue = 0.0;
		
		if(isNumeric(getEditorText())) {
			currentValue = parseNumber(getEditorText());
			if(currentValue < minimum) {
				currentValue = roundToDecimals(minimum);
			} else if(currentValue < maximum) {
	            currentValue = roundToDecimals(currentValue + step);
	            if(isSnapToStep())
					currentValue = snapValue(currentValue, true);
	        } else if(currentValue > maximum) {
	            currentValue = roundToDecimals(maximum);
	        }
			
	        if(currentValue > maximum)
	        	currentValue = maximum;
			
		} else if(isTextDirty()) {
			double fallBack = 0.0;
			
			if(fallbackValue != 0.0)
				fallBack = fallbackValue;
			else if(minimum > 0.0)
				fallBack = minimum;
			else
				fallBack = 0.0;
			
			currentValue = roundToDecimals(fallBack + step);
			
			if(currentValue > maximum)
				currentValue = maximum;
			
		} else {
			currentValue = roundToDecimals(minimum);
		}

		//set the text field with the new string
		if(isIntegerMode())
			setText("" + ((int) currentValue));
		else
			setText("" + numberFormat.format(currentValue));

		textDirty = false;
		this.requestFocus();
		this.selectAllText();
		
		fireValueChanged();
	}
	
	
	/**
	 * Moves value to the nearest multiple of step in the stepping direction. Example, step 5:
	 * stepping up from 7 gives 12, which snaps to 10; stepping down gives 2, which snaps to 5. For
	 * negatives, stepping up from -8 gives -3, which snaps to -5, and stepping down from 2 gives
	 * -3, which snaps to 0.
	 */
	private double snapValue(double value, boolean up)
	{
		// The quotient is truncated toward zero; rounding it to nine places first only clears
		// floating-point noise such as 0.3/0.1 = 2.9999999999999996.
		int multiple = (int)(Math.round(value / step * 1e9) / 1e9);
		// roundToDecimals removes floating-point noise so that an exact multiple gives a remainder
		// of zero and is left alone.
		double remainder = roundToDecimals(value - (multiple * step));
		
		if(remainder != 0) {
			if(value > 0) {
				if(up)
					value -= remainder;
				else
					value = value + (step - remainder);
			} else {
				if(up)
					value -= step + remainder;
				else
					value -= remainder;
			}
		}
		
		return value;
	}
	

	protected boolean isUnitVisible() {
		return unitPanel.isVisible();
	}

	/**
	 * Replaces the whole text, not just the selection, and then clamps and notifies. Any failure,
	 * such as clipboard content that is not text, leaves the method silently.
	 */
	protected void pasteFromClipboard() {
		
	    try {
			Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);
			
			String pasteText = (String)t.getTransferData(DataFlavor.stringFlavor);
			
			setText( pasteText );
			
			textDirty = false;
			
			if( isClampToRange() )
				commitEdit();
			
	        fireValueChanged();
	        
        } catch (Exception ex) {
        }
	}
	
	protected void togglePopup() {
		
		if(popupMenu.isVisible()) {
			popupMenu.setVisible(false);
		} else {
			Window window = SwingUtilities.windowForComponent(this);
			Point p = new Point();
			// Puts the popup's right edge 4 pixels right of the button column's left side.
			// Example: width 80, height 20, popup width 62 gives x=2.
			p.x = (this.getWidth()-(this.getHeight())) + 4 - popupMenu.getPreferredSize().width;
			// If the popup would run past the window's bottom, it is raised so that its bottom
			// sits 4 pixels above that edge. Example: height 20 and 30 pixels of overflow gives y
			// = 20 - 30 - 4 = -14.
			if(window.getLocationOnScreen().y + window.getBounds().height < 
				this.getLocationOnScreen().y + this.getHeight()
				+ popupMenu.getPreferredSize().height) {
				
				p.y = -(((this.getLocationOnScreen().y + this.getHeight() + popupMenu.getPreferredSize().height) -
						(window.getLocationOnScreen().y + window.getBounds().height)) - this.getHeight()) - 4;
			} else {
				p.y = this.getHeight();
			}
			popupMenu.show(this, p.x, p.y);
		}
	}

	
	/**
	 * Focus requests on the panel go to the text field, with all of its text selected.
	 */
	public void requestFocus() {
		textField.requestFocus();
		selectAllText();
	}


	/**
	 * Every revalidate on this panel, including those Swing makes, is deferred to the event queue
	 * as a RevalidateTask.
	 */
	public void revalidate() {
		SwingUtilities.invokeLater(new RevalidateTask(this));
	}
	
	protected double roundToDecimals(double d) {
		double power = 1.0;
		if(d > 0) {
			power = Math.pow(10d, decimalPlaces);
			// For positive d this rounds to decimalPlaces digits; zero and negatives use one extra
			// digit.
			return Math.round(d * power) / power;
		} else {
			// Example, decimalPlaces 1: 2.25 becomes 2.3, but -2.25 stays -2.25, because negatives
			// keep two places.
			power = Math.pow(10d, decimalPlaces+1);
			return -Math.round(-d * power) / power;
		}
	}
	
	// Validation methods...........................................................................
	protected final void validateEdit() {
		
		// A parse failure leaves value at 0.0, so non-numeric text becomes 0 in the branches
		// below. Empty text gives NaN and stays empty.
		double value = 0.0;

		try {
			//empty string
			if (getEditorText().equals(""))
			{
				value = Double.NaN;
			}
			else
			{
				//numeric string
				double parsed = numberFormat.parse(getEditorText()).doubleValue();
				
				//clamp value
				if (clampToRange)
				{
					//clamp to maximum
					if (maximum < parsed)
					{
						// Example: max 30 and "45.5" gives 30.
						value = maximum;
					}
					//clamp to minimum
					else if (minimum > parsed)
					{
						value = minimum;
					}
					//proper value
					if (maximum >= parsed && minimum <= parsed)
					{
						value = parsed;
					}
				}
				else
				{
					value = parsed;
				}
			}
		}
		catch (Exception x)
		{
			//ignore;
		}

		// A lone minus sign is kept so that typing a negative number can continue. In integer mode
		// the value is truncated, so "12.7" becomes "12".
		if(Double.isNaN(value) && !getEditorText().equals(String.valueOf(minusSign)))
			setText("");
		else if(textField.getText().equals(String.valueOf(minusSign)))
			setText(String.valueOf(minusSign));
		else if(integerMode)
			setText("" + (int) value);
		else {
			
			// In decimal mode the text is rewritten from the value when it has an inner separator,
			// parses to something other than the clamped value, or lacks exactly one minus sign at
			// the start.
			if(textField.getText().equals(""))
				setText(numberFormat.format(0.0d));

			//check text value
			try
			{
				//decimal separator present but not at the end (e.g. 7.5, but not 7.)
				boolean innerSeparator = !textField.getText().endsWith(String.valueOf(decimalSeparator)) && textField.getText().indexOf(String.valueOf(decimalSeparator)) != -1;	
				
				//check number
				if (innerSeparator || numberFormat.parse(textField.getText()).doubleValue() != value 
					//check negative sign placement
					|| textField.getText().indexOf(String.valueOf(minusSign)) != 0
					|| textField.getText().lastIndexOf(String.valueOf(minusSign)) != 0 )
						setText(String.valueOf(numberFormat.format(roundToDecimals(value))));			
			}
			//set with valid number
			catch (ParseException e)
			{
				// Text that fails to parse, such as a lone minus sign or separator, is left as
				// typed so that editing can go on.
				if( !textField.getText().equals(String.valueOf(minusSign)) &&
					!textField.getText().equals(String.valueOf(decimalSeparator)))
						setText(String.valueOf(numberFormat.format(roundToDecimals(value))));
			}
		}
	}
	

	protected void stopRepeaters() {

		if (upRepeater.getTimer().isRunning()) 
			upRepeater.getTimer().stop();
		if (downRepeater.getTimer().isRunning()) 
			downRepeater.getTimer().stop();		
	}
	
	/**
	 * Every text read and write in this class goes through these two methods.
	 */
	protected void setText(String value) {
		textField.setText(value);
	}
	
	protected String getEditorText() {
	
		return textField.getText();
	}

	/**
	 * Determine if the specified value represents a numeric value.
	 * 
	 * @param value = the value to be checked.
	 * @return true if this method determines that the value is a numeric.
	 */
	protected boolean isNumeric(String value) {
		// NumberFormat.parse accepts a leading number and ignores the rest, so "12abc" counts as
		// numeric with value 12. Empty text and "abc" throw and return false.
		try {
			numberFormat.parse(value);
		    return true;		    
		} catch ( Exception x ) {
			return false;
		}		
	}

	/**
	 * On failure the error is logged and NaN is returned.
	 */
	protected double parseNumber(String value) {
		
		try 
		{
			return numberFormat.parse(value).doubleValue();
		} 
		catch ( Exception x ) 
		{
			DebugLog.log(
					DebugCategory.COMMON
					, ""
					, x
				);
		}		
		return Double.NaN;
	}

	protected boolean isValidNumber(String value) {
		
		//text value
		if(isNumeric(value))
		{
			double number = parseNumber(value);
			//within range check
			if( maximum < number || number < minimum )
			{
				return false;
			}
			
			//decimal place check
			if(roundToDecimals(number) != number) 
			{
				// Example, decimalPlaces 1: 2.25 rounds to 2.3, so it is rejected. With the
				// default of 0 places, "2.5" is rejected.
				return false;
			}
			
			//valid number
			return true;
		}
		//invalid text
		else
		{
			return false;
		}
	}
}
