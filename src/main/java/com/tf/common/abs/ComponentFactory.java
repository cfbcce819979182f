/*
 * Turns component descriptions (class name plus attributes) into configured Swing components and
 * collects preferred-size requests to apply later. createComponent resolves the display text from
 * the string resources, stores the description and text in fields, and dispatches on the type code
 * to a create helper; the helpers read those fields, so they rely on createComponent having set
 * them. It then applies a border and margins chosen by the attributes' rest value, and records any
 * width or height in one of three maps. applyPreferredSizes must run after the components are
 * built, and unknown class names are instantiated by reflection through the optional class loader.
 */
package com.tf.common.abs;

import com.tf.common.control.TFCheckBox;
import com.tf.common.control.TFMultiLineLabel;
import com.tf.common.control.TFTextField;
import com.tf.common.control.TFTitledPanel;
import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLog;
import com.tf.common.layout.Glue;
import com.tf.common.layout.Strut;
import com.tf.common.util.PlatformUtil;
import com.tf.common.util.ResourceBundleLoader;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.SoftBevelBorder;
import javax.swing.table.DefaultTableModel;

public class ComponentFactory {
	/**
	 * Component to width, filled by createComponent only when the width attribute is nonzero and
	 * the height is 0; applyPreferredSizes keeps the component's own preferred height alongside
	 * it.
	 */
	private Hashtable widthOverrides = new Hashtable(); // Hashtable<JComponent, Integer>
	/**
	 * Component to height, filled only when the height is nonzero and the width is 0; the
	 * preferred width is kept.
	 */
	private Hashtable heightOverrides = new Hashtable(); // Hashtable<JComponent, Integer>
	/**
	 * Component to full size, filled when both width and height are nonzero. Entries hold each
	 * component until this factory is discarded.
	 */
	private Hashtable sizeOverrides = new Hashtable(); // Hashtable<JComponent, Dimension>

	/**
	 * Loader for createCustomComponent; null makes it use Class.forName with the caller's loader.
	 */
	ClassLoader classLoader = null;
	/**
	 * When false, resolved text is always "" and no combo box, table or list items are added.
	 */
	boolean localized = false;

	/**
	 * Read only when localized is true. A missing key is caught only for the main text lookup in
	 * createComponent, not in the item loops.
	 */
	ResourceBundleLoader stringResources;
	/**
	 * Type codes returned by getTypeCode and dispatched in createComponent; a name with no code
	 * gives -1 and goes to the custom-component branch.
	 */
	static final int TYPE_STRUT = 0;
	static final int TYPE_GLUE = 1;
	static final int TYPE_BUTTON = 2;
	static final int TYPE_CHECKBOX = 3;
	static final int TYPE_COMBOBOX = 4;
	static final int TYPE_LABEL = 5;
	static final int TYPE_LIST = 6;
	static final int TYPE_PANEL = 7;
	static final int TYPE_PASSWORD_FIELD = 8;
	static final int TYPE_RADIO_BUTTON = 9;
	static final int TYPE_TEXT_AREA = 10;
	static final int TYPE_TEXT_FIELD = 11;
	static final int TYPE_TEXT_PANE = 12;
	static final int TYPE_TABBED_PANE = 13;
	static final int TYPE_SPINNER = 14;
	static final int TYPE_SCROLL_PANE = 15;
	static final int TYPE_CARD_PANEL = 16;
	static final int TYPE_TOGGLE_BUTTON = 17;
	static final int TYPE_SLIDER = 19;
	static final int TYPE_SCROLL_BAR = 20;
	static final int TYPE_TREE = 21;
	static final int TYPE_TABLE = 22;
	static final int TYPE_SEPARATOR = 23;
	static final int TYPE_MULTI_LINE_LABEL = 40;
	static final int TYPE_TF_CHECK_BOX = 41;
	static final int TYPE_TF_TITLED_PANEL = 42;
	
	/**
	 * Description of the component being built, set by createComponent before dispatch so the
	 * create helpers can read the rest attribute.
	 */
	ComponentInfo info;
	ComponentAttributes attributes;

	/**
	 * Resolved display text for the current component, reset to "" on every createComponent call.
	 */
	String text;
	/**
	 * The id attribute, used as an icon resource path when rest is "image".
	 */
	String imagePath;

	Vector items = new Vector();

	/**
	 * Walks the width, height and full-size maps in that order. A width-only entry keeps the
	 * current preferred height, e.g. width 120 on a component preferring 80x24 gives 120x24. Call
	 * it after the components have their content, since the kept dimension is read from the
	 * current preferred size. The maps are not cleared, so a second call re-applies every entry.
	 */
	public void applyPreferredSizes() {
		// PreferredSize
		JComponent jcom = null;
		Enumeration e;
		e = widthOverrides.keys();
		while (e.hasMoreElements()) {
			jcom = (JComponent) e.nextElement();
			// On Mac, buttons get their preferred size cleared so the look and feel sizes them,
			// and any override for them is ignored.
			if (PlatformUtil.isMac()){
				if (jcom instanceof JButton){
					jcom.setPreferredSize(null);
					continue;
				}
				jcom.setPreferredSize(new Dimension(((Integer) widthOverrides.get(jcom)).intValue(), jcom.getPreferredSize().height));
			} else{
				jcom.setPreferredSize(new Dimension(((Integer) widthOverrides.get(jcom)).intValue(), jcom.getPreferredSize().height));				
			}
		}
		// Height-only entries keep the current preferred width.
		e = heightOverrides.keys();
		while (e.hasMoreElements()) {
			jcom = (JComponent) e.nextElement();
			if (PlatformUtil.isMac()){
				if (jcom instanceof JButton){
					jcom.setPreferredSize(null);
					continue;
				}
				jcom.setPreferredSize(new Dimension(jcom.getPreferredSize().width, ((Integer) heightOverrides.get(jcom)).intValue()));
			} else{
				jcom.setPreferredSize(new Dimension(jcom.getPreferredSize().width, ((Integer) heightOverrides.get(jcom)).intValue()));				
			}
		}
		// Full-size entries replace the preferred size outright with the stored Dimension.
		e = sizeOverrides.keys();
		while (e.hasMoreElements()) {
			jcom = (JComponent) e.nextElement();
			if (PlatformUtil.isMac()){
				if (jcom instanceof JButton){
					jcom.setPreferredSize(null);
					continue;
				}
				jcom.setPreferredSize((Dimension) sizeOverrides.get(jcom));
			} else{
				jcom.setPreferredSize((Dimension) sizeOverrides.get(jcom));				
			}
		}
	}

	/**
	 * Matches simple Swing or TF class names case-insensitively, checked top to bottom. Both
	 * "JSpinner" and "JSpinnerList" give TYPE_SPINNER. Any other name returns -1, which
	 * createComponent treats as a custom class. A null name throws NullPointerException.
	 */
	public static int getTypeCode(String componentName) {
		if (componentName.equalsIgnoreCase("JButton"))
			return TYPE_BUTTON;
		if (componentName.equalsIgnoreCase("JCheckBox"))
			return TYPE_CHECKBOX;
		if (componentName.equalsIgnoreCase("JComboBox"))
			return TYPE_COMBOBOX;
		if (componentName.equalsIgnoreCase("JLabel"))
			return TYPE_LABEL;
		if (componentName.equalsIgnoreCase("JList"))
			return TYPE_LIST;
		if (componentName.equalsIgnoreCase("JPanel"))
			return TYPE_PANEL;
		if (componentName.equalsIgnoreCase("JRadioButton"))
			return TYPE_RADIO_BUTTON;
		if (componentName.equalsIgnoreCase("JTextField"))
			return TYPE_TEXT_FIELD;
		if (componentName.equalsIgnoreCase("JTextPanel"))
			return TYPE_TEXT_PANE;
		if (componentName.equalsIgnoreCase("Glue"))
			return TYPE_GLUE;
		if (componentName.equalsIgnoreCase("Strut"))
			return TYPE_STRUT;
		if (componentName.equalsIgnoreCase("JTabbedPane"))
			return TYPE_TABBED_PANE;

		if (componentName.equalsIgnoreCase("JSpinner"))
			return TYPE_SPINNER;
		if (componentName.equalsIgnoreCase("JSpinnerList"))
			return TYPE_SPINNER;
		if (componentName.equalsIgnoreCase("JScrollPane"))
			return TYPE_SCROLL_PANE;
		if (componentName.equalsIgnoreCase("JTextArea"))
			return TYPE_TEXT_AREA;
		if (componentName.equalsIgnoreCase("JPasswordField"))
			return TYPE_PASSWORD_FIELD;
		if (componentName.equalsIgnoreCase("JSlider"))
			return TYPE_SLIDER;
		if (componentName.equalsIgnoreCase("JTextArea"))
			return TYPE_TEXT_AREA;
		if (componentName.equalsIgnoreCase("JScrollBar"))
			return TYPE_SCROLL_BAR;
		if (componentName.equalsIgnoreCase("JToggleButton"))
			return TYPE_TOGGLE_BUTTON;
		if (componentName.equalsIgnoreCase("JTree"))
			return TYPE_TREE;
		if (componentName.equalsIgnoreCase("JTable"))
			return TYPE_TABLE;
		if (componentName.equalsIgnoreCase("JSeperator"))
			return TYPE_SEPARATOR;
		if (componentName.equalsIgnoreCase("JSeparator"))
			return TYPE_SEPARATOR;

		if (componentName.equalsIgnoreCase("JCardPanel"))
			return TYPE_CARD_PANEL;
		if (componentName.equalsIgnoreCase("TFMultiLineLabel"))
			return TYPE_MULTI_LINE_LABEL;
		if (componentName.equalsIgnoreCase("TFCheckBox"))
			return TYPE_TF_CHECK_BOX;
		if (componentName.equalsIgnoreCase("TFTitledPanel")){
			return TYPE_TF_TITLED_PANEL;
		}
		return -1;
	}

	/**
	 * Builds one component in five steps: text lookup, type dispatch, border from rest, margins,
	 * and size recording. A null info is logged and returns null. The returned component is also a
	 * key in at most one size map until applyPreferredSizes uses it.
	 */
	public JComponent createComponent(ComponentInfo info) {
		if (info == null) {
			DebugLog.error(DebugCategory.COMMON, "[AbstractComponent] component info is null");
			return null;
		}
		String componentName = info.getClassName();
		ComponentAttributes attributes = info.getAttributes();
		// The id serves three roles: resource key for the text, icon path, and comma-separated
		// item keys for combo boxes, tables and lists.
		String componentIDString = attributes.getId();
		imagePath = attributes.getId();
		text = "";

		// An empty id leaves text "". With rest "image" the lookup is skipped too, since the id is
		// then a path.
		if (componentIDString.length() > 0) {
			if (!attributes.getRest().equalsIgnoreCase("image")) {
				try {
					if (localized)
						text = stringResources.getString(componentIDString);
					else
						text = "";
				} catch (MissingResourceException mre) {
					// A missing key is logged and the text becomes "MissingResource", so the gap
					// is visible in the built UI.
					DebugLog.error(DebugCategory.COMMON, "[AbstractComponent]" + mre +" , componentIDString = " + componentIDString, mre);
					text = "MissingResource";
				}
			}
		}
		// Must precede the dispatch below, because the create helpers read these fields instead of
		// taking parameters.
		this.info = info;
		this.attributes = info.getAttributes();
		StringTokenizer tokenizer = null;
		int type = 0;
		int visibleRows = 0;
		JComponent jcom = null;

		type = getTypeCode(componentName);

		switch (type) {
		case TYPE_STRUT:
			jcom = createStrut();
			break;
		case TYPE_GLUE:
			jcom = createGlue();
			break;

		case TYPE_BUTTON:
			jcom = createButton();
			break;

		case TYPE_TOGGLE_BUTTON:
			jcom = createToggleButton();
			break;

		case TYPE_PANEL:
			jcom = createPanel();
			break;
			
		case TYPE_TF_TITLED_PANEL:
			jcom = createTitledPanel();
			break;

		case TYPE_LABEL:
			jcom = createLabel();
			break;

		case TYPE_TREE:
			jcom = createTree();
			break;

		case TYPE_CHECKBOX:
			jcom = createCheckBox();
			break;

		case TYPE_TF_CHECK_BOX:
			jcom = createTFCheckBox();
			break;

		case TYPE_COMBOBOX:
			jcom = createComboBox();
			// For combo boxes, tables and lists, the id is a comma-separated list of resource
			// keys, one per item or column.
			String itemKeys = info.getAttributes().getId();
			// Example: id "yes,no" adds two items, the strings for "yes" and "no". A missing key
			// here is not caught and propagates out of createComponent.
			if (itemKeys.length() > 0) {
				tokenizer = new StringTokenizer(itemKeys, ",");
				while (tokenizer.hasMoreElements()) {
					String key = (String) tokenizer.nextElement();
					if (localized)
						((JComboBox) jcom).addItem(stringResources.getString(key));
				}
			}
			break;

		case TYPE_TABLE:
			jcom = createTable();
			// The cast holds because a JTable built with no arguments uses a DefaultTableModel.
			DefaultTableModel tableModel = (DefaultTableModel) ((JTable) jcom).getModel();
			// Each key adds one column named by its resolved string.
			itemKeys = info.getAttributes().getId();
			if (itemKeys.length() > 0) {
				tokenizer = new StringTokenizer(itemKeys, ",");
				while (tokenizer.hasMoreElements()) {
					String key = (String) tokenizer.nextElement();
					if (localized)
						tableModel.addColumn(stringResources.getString(key));
				}
			}
			break;
		case TYPE_LIST:
			// The model is filled before the list exists, because createList takes it as an
			// argument.
			DefaultListModel listModel = new DefaultListModel();
			itemKeys = attributes.getId();
			if (itemKeys.length() > 0) {
				tokenizer = new StringTokenizer(itemKeys, ",");
				while (tokenizer.hasMoreElements()) {
					String key = (String) tokenizer.nextElement();
					if (localized)
						listModel.addElement(stringResources.getString(key));
				}
			}
			visibleRows = 0;
			try {
				// Rest gives the visible row count; non-numeric rest such as a border keyword
				// leaves 0, which createList treats as keeping the default.
				visibleRows = Integer.parseInt(attributes.getRest());
			} catch (NumberFormatException nfe) {
			}
			jcom = createList(listModel, visibleRows);
			break;

		case TYPE_PASSWORD_FIELD:
			jcom = createPasswordField();
			break;

		case TYPE_RADIO_BUTTON:
			jcom = createRadioButton();
			break;

		case TYPE_SLIDER:
			jcom = createSlider();
			break;

		case TYPE_TABBED_PANE:
			jcom = createTabbedPane();
			break;

		case TYPE_TEXT_AREA:
			jcom = createTextArea();
			try {
				// Rest gives the row count; non-numeric rest keeps the default rows.
				int lineNumber = Integer.parseInt(attributes.getRest());
				((JTextArea) jcom).setRows(lineNumber);
			} catch (NumberFormatException nfe) {
			}
			break;

		case TYPE_TEXT_FIELD:
			jcom = createTextField();
			break;

		case TYPE_TEXT_PANE:
			jcom = createTextPane();
			break;

		case TYPE_SEPARATOR:
			jcom = createSeparator();
			break;

		case TYPE_SCROLL_PANE:
			jcom = createScrollPane();
			break;

		case TYPE_SPINNER:
			jcom = new JSpinner();
			break;

		case TYPE_SCROLL_BAR:
			jcom = createScrollBar();
			break;
		case TYPE_CARD_PANEL:
			jcom = createCardPanel();
			break;
		case TYPE_MULTI_LINE_LABEL:
			jcom = new TFMultiLineLabel(text);
			break;

		default:
			// Unknown names are treated as custom classes and loaded by reflection, with a
			// placeholder button if that fails.
			jcom = this.createCustomComponent(info);
			break;
		}

		// Exactly one border branch can apply, matched case-insensitively on rest. "title" and
		// "EtchedTitle" give the same titled border. The bevel, etched and line choices are
		// wrapped in a titled border with no text. Rest values used for other purposes, such as
		// "image", "vertical" or a number, match none, and the component keeps its own border.
		if (attributes.getRest().equalsIgnoreCase("title"))
			jcom.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), text));
		else if (attributes.getRest().equalsIgnoreCase("EtchedTitle"))
			jcom.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), text));
		else if (attributes.getRest().equalsIgnoreCase("BevelRaised"))
			jcom.setBorder(BorderFactory.createTitledBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED)));
		else if (attributes.getRest().equalsIgnoreCase("BevelLowered"))
			jcom.setBorder(BorderFactory.createTitledBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
		else if (attributes.getRest().equalsIgnoreCase("Etched"))
			jcom.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder()));
		else if (attributes.getRest().equalsIgnoreCase("LineBorder"))
			jcom.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black)));
		else if (attributes.getRest().equalsIgnoreCase("SoftBevelRaised"))
			jcom.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
		else if (attributes.getRest().equalsIgnoreCase("SoftBevelLowered"))
			jcom.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
		else if (attributes.getRest().toLowerCase(Locale.US).startsWith("emptyborder"))
		{
			// The prefix test is case-insensitive and the remainder is cut by prefix length.
			// Example: "EmptyBorder5,10" gives "5,10", then top and bottom 5 and left and right
			// 10. A rest of exactly "emptyborder" sets no border.
			String rest = attributes.getRest();
			if (rest.length() > "emptyborder".length()) {
				rest = rest.substring("emptyborder".length());
			} else {
				rest = null;
			}

			if (rest != null) {
				tokenizer = new StringTokenizer(rest, ",");
				// One value gives all four sides, two give top/bottom and then left/right, and
				// four give top, left, bottom, right. Any other count leaves all four at 0.
				int count = tokenizer.countTokens();

				// initialize top, left, bottom, right, default is zero
				int[] borderWidths = new int[] { 0, 0, 0, 0 };
				// Parsing stops at the first bad token and keeps what it already read.
				// "emptyborder3,x,4,5" gives top 3 and 0 on the other sides. Spaces break parsing,
				// since "5, 10" yields " 10", which parseInt rejects.
				String param = null;
				switch (count) {
				case 4:
					try {
						for (int i = 0; i < borderWidths.length; i++) {
							param = tokenizer.nextToken();
							borderWidths[i] = Integer.parseInt(param);
						}
					} catch (NumberFormatException nfe) {
						DebugLog.error(DebugCategory.COMMON, "[AbstractComponent]!!! number format exception, check " + param, nfe);
					}
					break;
				case 2:
					try {
						param = tokenizer.nextToken();
						borderWidths[0] = borderWidths[2] = Integer.parseInt(param);
						param = tokenizer.nextToken();
						borderWidths[1] = borderWidths[3] = Integer.parseInt(param);
					} catch (NumberFormatException nfe) {
						DebugLog.error(DebugCategory.COMMON, "[AbstractComponent]!!! number format exception, check " + param, nfe);
					}
					break;
				case 1:
					try {
						param = tokenizer.nextToken();
						borderWidths[0] = borderWidths[1] = borderWidths[2] = borderWidths[3] = Integer.parseInt(param);
					} catch (NumberFormatException nfe) {
						DebugLog.error(DebugCategory.COMMON, "[AbstractComponent]!!! number format exception, check " + param, nfe);
					}
				}
				jcom.setBorder(BorderFactory.createEmptyBorder(borderWidths[0], borderWidths[1], borderWidths[2], borderWidths[3]));
			}
		}
		else if (attributes.getRest().toLowerCase(Locale.US).startsWith("titleemptyborder"))
		{
			// Parses the same way as the emptyborder branch. "titleemptyborder" does not start
			// with "emptyborder", so the earlier branch never takes it.
			String rest = attributes.getRest();
			if (rest.length() > "titleemptyborder".length()) {
				rest = rest.substring("titleemptyborder".length());
			} else {
				rest = null;
			}

			if (rest != null) {
				tokenizer = new StringTokenizer(rest, ",");
				int count = tokenizer.countTokens();

				// initialize top, left, bottom, right, default is zero
				int[] borderWidths = new int[] { 0, 0, 0, 0 };
				String param = null;
				switch (count) {
				case 4:
					try {
						for (int i = 0; i < borderWidths.length; i++) {
							param = tokenizer.nextToken();
							borderWidths[i] = Integer.parseInt(param);
						}
					} catch (NumberFormatException nfe) {
						DebugLog.error(DebugCategory.COMMON, "[AbstractComponent]!!! number format exception, check " + param, nfe);
					}
					break;
				case 2:
					try {
						param = tokenizer.nextToken();
						borderWidths[0] = borderWidths[2] = Integer.parseInt(param);
						param = tokenizer.nextToken();
						borderWidths[1] = borderWidths[3] = Integer.parseInt(param);
					} catch (NumberFormatException nfe) {
						DebugLog.error(DebugCategory.COMMON, "[AbstractComponent]!!! number format exception, check " + param, nfe);
					}
					break;
				case 1:
					try {
						param = tokenizer.nextToken();
						borderWidths[0] = borderWidths[1] = borderWidths[2] = borderWidths[3] = Integer.parseInt(param);
					} catch (NumberFormatException nfe) {
						DebugLog.error(DebugCategory.COMMON, "[AbstractComponent]!!! number format exception, check " + param, nfe);
					}
				}
				Border border = BorderFactory.createEmptyBorder(borderWidths[0], borderWidths[1], borderWidths[2], borderWidths[3]);
				// The titled etched border carrying the text is the outer border, and the empty
				// border becomes inner padding between the title frame and the content.
				jcom.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), text), border));
				
			}
		}

		// The fallbacks read the insets after the border step above has run.
		int topMarginSize = (attributes.getTopMargin() != -1 ? attributes.getTopMargin() : jcom.getInsets().top);
		int leftMarginSize = (attributes.getLeftMargin() != -1 ? attributes.getLeftMargin() : jcom.getInsets().left);
		int bottomMarginSize = (attributes.getBottomMargin() != -1 ? attributes.getBottomMargin() : jcom.getInsets().bottom);
		int rightMarginSize = (attributes.getRightMargin() != -1 ? attributes.getRightMargin() : jcom.getInsets().right);

		// When all four margins are -1 (unset), the sum is -4 and this step is skipped. Example:
		// top 5 with the rest unset sums to 2, so the margins are applied, with left, bottom and
		// right taken from the current insets.
		if (attributes.getTopMargin() + attributes.getLeftMargin() + attributes.getBottomMargin() + attributes.getRightMargin() != -4) {

			// Buttons take the margins as their margin, so their border is untouched. Other
			// components get an empty border nested inside whatever border they already have.
			if (jcom instanceof AbstractButton) {
				((AbstractButton) jcom).setMargin(new Insets(topMarginSize, leftMarginSize, bottomMarginSize, rightMarginSize));
			} else {
				Border b = BorderFactory.createEmptyBorder(topMarginSize, leftMarginSize, bottomMarginSize, rightMarginSize);
				jcom.setBorder(BorderFactory.createCompoundBorder(jcom.getBorder(), b));
			}
		}

		//set when preferred size is given.
		if (attributes.getHeight() != 0 && attributes.getWidth() != 0) {
			sizeOverrides.put(jcom, new Dimension(attributes.getWidth(), attributes.getHeight()));
		} else if (attributes.getWidth() != 0) {
			widthOverrides.put(jcom, attributes.getWidth());
		} else if (attributes.getHeight() != 0) {
			heightOverrides.put(jcom, attributes.getHeight());
		}

		return jcom;
	}

	/** Creates a Glue.
	 * @see Glue#Glue()
	 */
	public Glue createGlue() {
		return new Glue();
	}

	/**
	 * With rest "image" the button shows only the icon loaded from the id path. A missing icon is
	 * logged, and the button has neither icon nor text.
	 */
	public JButton createButton() {
		JButton button = new JButton();
		if (attributes.getRest().equalsIgnoreCase("image")) {
			ImageIcon icon = loadIconFor(button, imagePath);
			if (icon != null) {
				button.setIcon(icon);
			}
			else {
				DebugLog.error(DebugCategory.COMMON, "[AbstractComponent]image : " + imagePath + " is not exist");
			}
		} else {
			button.setText(text);
		}
		return button;
	}

	/**
	 * The text becomes the panel's name. Cards are added to its CardLayout by other code.
	 */
	public JPanel createCardPanel() {
		JPanel cardPanel = new JPanel();
		cardPanel.setLayout(new CardLayout());
		cardPanel.setName(text);
		return cardPanel;
	}

	public JCheckBox createCheckBox() {
		JCheckBox cb = new JCheckBox();
		cb.setText(text);
		return cb;
	}
/**
 * Creates a {@link TFCheckBox}.
 * 
 * @return a newly created {@link TFCheckBox}
 */
	public TFCheckBox createTFCheckBox() {
		return new TFCheckBox(text);
	}

	public JComboBox createComboBox() {
		return new JComboBox();
	}

	/**
	 * Same image rule as createButton: an icon from the id path when rest is "image", otherwise
	 * the resolved text.
	 */
	public JLabel createLabel() {
		JLabel label = new JLabel();
		if (attributes.getRest().equalsIgnoreCase("image")) {
			ImageIcon icon = loadIconFor(label, imagePath);
			if (icon != null) {
				label.setIcon(icon);
			} else {
				DebugLog.error(DebugCategory.COMMON, "[AbstractComponent]icon is not exist : " + imagePath);
			}
		} else {
			label.setText(text);
		}
		return label;
	}

	/**
	 * A visibleRow of 0 keeps JList's default visible row count.
	 */
	public JComponent createList(DefaultListModel listModel, int visibleRow) {
		JList list = new JList(listModel);
		if (visibleRow != 0)
			list.setVisibleRowCount(visibleRow);
		return list;
	}

	/** Creates a <tt>JPanel</tt> named by the text.
	 * @return  the newly created <tt>JPanel</tt>.
	 */
	public JPanel createPanel() {
		JPanel panel = new JPanel();
		panel.setName(text);
		return panel;
	}
/**
 * Creates a {@link TFTitledPanel}.
 * 
 * @return a newly created {@link TFTitledPanel}
 */
	public TFTitledPanel createTitledPanel() {
		TFTitledPanel panel = new TFTitledPanel();
		panel.setName(text);
		return panel;
	}

	public JPasswordField createPasswordField() {
		return new JPasswordField();
	}

	public JRadioButton createRadioButton() {
		JRadioButton jrb = new JRadioButton();
		jrb.setText(text);

		return jrb;
	}

	/**
	 * Rest is trimmed and compared case-insensitively, so " Vertical " gives a vertical bar.
	 * Anything else gives a horizontal one.
	 */
	public JScrollBar createScrollBar() {
		JScrollBar jsb = null;

		if (attributes.getRest().trim().equalsIgnoreCase("vertical"))
			jsb = new JScrollBar(JScrollBar.VERTICAL);
		else
			jsb = new JScrollBar(JScrollBar.HORIZONTAL);

		return jsb;
	}

	public JScrollPane createScrollPane() {
		// Both scrollbars are always shown, whatever the size of the view.
		JScrollPane jsp = new JScrollPane();
		jsp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		jsp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		return jsp;
	}
/**
 * Creates a JSeparator, vertical if requested, horizontal otherwise.
 *
 * @return JSeparator
 */
	public JSeparator createSeparator() {
		JSeparator separator = null;
		if (attributes.getRest().trim().equalsIgnoreCase("vertical"))
			separator = new JSeparator(JSeparator.VERTICAL);
		else
			separator = new JSeparator(JSeparator.HORIZONTAL);
		return separator;
	}

	/**
	 * Orientation follows the same trimmed "vertical" test as the scrollbar and separator.
	 */
	public JSlider createSlider() {
		JSlider slider = null;
		if (attributes.getRest().trim().equalsIgnoreCase("vertical"))
			slider = new JSlider(JSlider.VERTICAL);
		else
			slider = new JSlider(JSlider.HORIZONTAL);

		slider.setPaintTicks(true);
		slider.setPaintLabels(true);
		return slider;
	}

	public JTabbedPane createTabbedPane() {
		return new JTabbedPane();
	}

	public JTable createTable() {
		return new JTable();
	}

	public JTextArea createTextArea() {
		return new JTextArea();
	}

	/**
	 * Declared as JTextField but returns a TFTextField.
	 */
	public JTextField createTextField() {
		return new TFTextField();
	}

	public JTextPane createTextPane() {
		return new JTextPane();
	}

	/**
	 * In image mode the text set first is "", because createComponent skips the lookup for rest
	 * "image". The preferred size is set to the icon's size, but a width or height attribute still
	 * overrides it when applyPreferredSizes runs.
	 */
	public JToggleButton createToggleButton() {
		JToggleButton tb = new JToggleButton();
		tb.setText(text);
		if (attributes.getRest().equalsIgnoreCase("image")) {
			ImageIcon imgIcon = loadIconFor(tb, imagePath);
			if (imgIcon != null) {
				tb.setIcon(imgIcon);
				tb.setPreferredSize(new Dimension(imgIcon.getIconWidth(), imgIcon.getIconHeight()));
			} else {
				DebugLog.error(DebugCategory.COMMON, "[AbstractComponent]image : " + imagePath + " is not exist");
			}
		} else {
			tb.setText(text);
		}
		return tb;
	}

	public JTree createTree() {
		return new JTree();
	}

	/** Creates a {@link Strut}.
	 *  @return newly created {@link Strut}.
	 */
	public Strut createStrut() {
		return new Strut();
	}

	public void setClassLoader(ClassLoader clsLoader) {
		classLoader = clsLoader;
	}

	
	/**
	 * Builds the class name as package plus "." plus class, then creates it through its
	 * no-argument constructor. If the class is missing, cannot be instantiated or is not
	 * accessible, it returns a JButton labelled with that name, with the exception's name as its
	 * tooltip, so the layout still gets a component. A loaded class that is not a JComponent fails
	 * at the final cast with ClassCastException.
	 */
	public JComponent createCustomComponent(ComponentInfo comInfo) {
		Object customComponent = null;
		String path = comInfo.getPackageName() + "." + comInfo.getClassName();

		try {

			if (classLoader == null) {

				DebugLog.info(DebugCategory.COMMON, "[AbstractComponent]loaded by System classLoader");
				customComponent = Class.forName(path).newInstance();
			} else {
				DebugLog.info(DebugCategory.COMMON, "[AbstractComponent]loaded by User ClassLoader");
				customComponent = Class.forName(path, true, classLoader).newInstance();
			}
		} catch (ClassNotFoundException cne) {
			DebugLog.error(DebugCategory.COMMON, "[AbstractComponent]ClassNotFoundException " + path);
			JButton jButton = new JButton(path);
			jButton.setToolTipText("ClassNotFoundException");
			customComponent = jButton;
		} catch (InstantiationException ine) {
			DebugLog.error(DebugCategory.COMMON, "[AbstractComponent]" + ine, ine);
			customComponent = new JButton(path);
			((JButton) customComponent).setToolTipText("InstantiationException");
		} catch (IllegalAccessException iae) {
			DebugLog.error(DebugCategory.COMMON, "[AbstractComponent]" + iae, iae);
			customComponent = new JButton(path);
			((JButton) customComponent).setToolTipText("IllegalAccessException");
		}

		return (JComponent) customComponent;
	}

	/**
	 * Loads an icon from the current <code>ClassLoader</code>.
	 * @param owner an object whose class is used first to look up the icon resource.
	 * @param resourceName a name of icon resource. This should be a valid file path which is relative 
	 * to this <code>ClassLoader</code>.
	 * @return an <code>ImageIcon</code> or <code>null</code> if the system failed to generate the icon.
	 *
	 */
	public static final ImageIcon loadIcon(Object owner, String resourceName) {
		// The name is absolute after the leading slash, so the two lookups differ only in which
		// class loader they use: first the owner's class, then this factory's. It returns null
		// when neither finds the resource. A null resourceName throws NullPointerException.
		InputStream is = null;
		ImageIcon imgIcon = null;
		// Backslashes become slashes and a leading slash is added, so the name resolves from the
		// classpath root.
		resourceName = resourceName.replace('\\', '/');
		String name = "/" + resourceName;

		is = owner.getClass().getResourceAsStream(name);
		if (is != null) {
			imgIcon = readIcon(is);
		}
		else
		{
			is = ComponentFactory.class.getResourceAsStream(name);	
			if (is != null) {
				imgIcon = readIcon(is);
			}
		}
		return imgIcon;
	}

	/**
	 * Reads an icon from an <code>InputStream</code>.
	 *
	 * @param is  an <code>InputStream</code> which contains an icon data.
	 * @return   an <code>ImageIcon</code>
	 */
	public static ImageIcon readIcon(InputStream is) {
		// Copies the stream by repeatedly reading exactly as many bytes as available() reports and
		// appending them, stopping once available() reports 0. An empty result is logged and
		// returns null. Otherwise ImageIcon decodes the bytes as image data.
		DataInputStream dis = null;
		byte[] ba = null;
		ByteArrayOutputStream baos = null;

		try {
			dis = new DataInputStream(is);
			baos = new ByteArrayOutputStream();

			while (is.available() > 0) {
				ba = new byte[is.available()];
				dis.readFully(ba);
				baos.write(ba);
			}
			dis.close();
			baos.flush();

			ba = baos.toByteArray();
			if (ba.length == 0) {
				DebugLog.error(DebugCategory.COMMON, "warning: inpustream is zero-length");
				return null;
			}
		} catch (Exception ex) {
			DebugLog.error(DebugCategory.COMMON, "", ex);
		}
		return new ImageIcon(ba);
	}

	/**
	 * Loads an icon from the current <code>ClassLoader</code>.
	 *
	 * @param owner
	 *        an object whose class is used first to look up the icon resource.
	 * @param resourceName
	 *        a name of icon resource.
	 * @return
	 *        an <code>ImageIcon</code> or <code>null</code> if the system failed to generate the icon.
	 * @see #loadIcon(Object, String)
	 */
	public static final ImageIcon loadIconFor(Object owner, String resourceName) {
		// Delegates to loadIcon unchanged. The create helpers call it with the component as the
		// owner.
		return loadIcon(owner,resourceName);
	}
}
