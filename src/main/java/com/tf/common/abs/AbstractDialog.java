package com.tf.common.abs;

import com.tf.common.awt.InputContextSupport;
import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLog;
import com.tf.common.i18n.LocaleSupport;
import com.tf.common.kong.KongWindow;
import com.tf.common.layout.ConstraintGroup;
import com.tf.common.layout.DialogLayout;
import com.tf.common.layout.LayoutConstraints;
import com.tf.common.manager.FeatureFlags;
import com.tf.common.util.PlatformUtil;
import com.tf.common.util.ResourceBundleLoader;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.im.InputContext;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

/**
 * Swing dialog whose content is built from an XML layout tree. Components are created for the
 * whole tree first, then assembled into containers, so every node has a component before any add()
 * call runs.
 */
public class AbstractDialog extends JDialog {

	// -------------------------------------------------
	// Fields
	// -------------------------------------------------

	/** Lightweight layout tree representing this dialog */
	protected LayoutNode layoutRoot;
	/** Map to JComponents by/for layout nodes */
	private Hashtable componentMap = new Hashtable();
	/** Map of constraint groups */
	private Hashtable constraintGroups = new Hashtable();
	/** Central resource bundle for this dialog */
	protected ResourceBundleLoader resources;
	/** Mapping from component name to component */
	private Hashtable componentsByName = new Hashtable();
	/** Mapping from component to name */
	private Hashtable namesByComponent = new Hashtable();
	/** Resource builder for creating JComponents from resource files */
	private ComponentFactory builder = new ComponentFactory();
	/** Button group repository */
	private Hashtable buttonGroups = new Hashtable();
	private DialogHelper helper;
	private java.util.Vector focusOrder = new java.util.Vector();
	private int focusIndex = -1;
	
	/**
	 * Invisible frame created on first use by getWindowFor when no owner is given; it is kept for
	 * the life of the class.
	 */
	private static Frame sharedFrame = null;

	// -------------------------------------------------
	// Constructors
	// -------------------------------------------------

	/**
	 * Creates a non modal dialog.
	 */
	public AbstractDialog() {
		super();
		initialize();
	}

	/**
	 * Creates a non modal dialog.
	 * 
	 * @param owner
	 */
	public AbstractDialog(Dialog owner) {
		super(owner);
		initialize();
	}

	/**
	 * Creates a non modal dialog.
	 * 
	 * @param owner
	 * @param title
	 */
	public AbstractDialog(Dialog owner, String title) {
		super(owner, title);
		initialize();
	}

	/**
	 * Creates a dialog.
	 * 
	 * @param owner
	 * @param title
	 * @param modal
	 */
	public AbstractDialog(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
		initialize();
	}

	/**
	 * Creates a dialog.
	 * 
	 * @param owner
	 * @param modal
	 */
	public AbstractDialog(Dialog owner, boolean modal) {
		super(owner, modal);
		initialize();
	}

	/**
	 * Creates a non modal dialog.
	 * 
	 * @param owner
	 */
	public AbstractDialog(Frame owner) {
		super(owner);
		initialize();
	}

	/**
	 * Creates a non modal dialog.
	 * 
	 * @param owner
	 * @param title
	 */
	public AbstractDialog(Frame owner, String title) {
		super(owner, title);
		initialize();
	}

	/**
	 * Creates a dialog.
	 * 
	 * @param owner
	 * @param title
	 * @param modal
	 */
	public AbstractDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		initialize();
	}

	/**
	 * Creates a dialog.
	 * 
	 * @param owner
	 * @param modal
	 */
	public AbstractDialog(Frame owner, boolean modal) {
		super(owner, modal);
		initialize();
	}

	/**
	 * Creates a non modal dialog.
	 * 
	 * @param owner
	 */
	public AbstractDialog(KongWindow owner) {
		// A null KongWindow throws here.
		super(owner.getDialogOwner());
		initialize();
	}
	
	/**
	 * Creates a non modal dialog.
	 * 
	 * @param owner
	 * @param title
	 */
	public AbstractDialog(KongWindow owner, String title) {
		super(owner.getDialogOwner(), title);
		initialize();
	}

	/**
	 * Creates a dialog.
	 * 
	 * @param owner
	 * @param title
	 * @param modal
	 */
	public AbstractDialog(KongWindow owner, String title, boolean modal) {
		super(owner.getDialogOwner(), title, modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
		initialize();
	}

	/**
	 * Creates a dialog.
	 * 
	 * @param owner
	 * @param modal
	 */
	public AbstractDialog(KongWindow owner, boolean modal) {
		super(owner.getDialogOwner(), modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
		initialize();
	}
	
	/**
	 * Initialize dialog.
	 */
	private void initialize() {

		// The helper exists only when the flag is on, so every use of it must check for null.
		if (FeatureFlags.isDialogHelperEnabled()) {
			helper = new DialogHelper();
			helper.install(this);
		}
		if (!PlatformUtil.isResizableDialogAllowed()) {
			setResizable(false);
		}
	}

	// -------------------------------------------------
	// Button group helpers
	// -------------------------------------------------

	/**
	 * Add to the button group if it's part of one.
	 * 
	 * @param node
	 * @param comp
	 */
	private void addToButtonGroup(LayoutNode node, JComponent comp) {
		ComponentInfo compDesc = new ComponentInfo(node);
		javax.swing.ButtonGroup group;
		String name = compDesc.getAttributes().getButtonGroup();
		// Only names starting with "ButtonGroup" create or join a group; an empty or other name
		// leaves the component ungrouped. The group is still created when the first member is not
		// an AbstractButton.
		if (name.length() > 0 && name.startsWith("ButtonGroup")) {
			if (buttonGroups.containsKey(name)) {
				group = (ButtonGroup) buttonGroups.get(name);
				if (comp instanceof AbstractButton) {
					group.add((AbstractButton) comp);
				}
			} else {
				group = new javax.swing.ButtonGroup();
				if (comp instanceof AbstractButton) {
					group.add((AbstractButton) comp);
				}

				buttonGroups.put(name, group);
			}
		}
	}

	// -------------------------------------------------
	// Constraint group helpers
	// -------------------------------------------------

	/**
	 * add the component to the Constraint Group.
	 * 
	 * @param node
	 * @param comp
	 */
	private void addToConstraints(LayoutNode node, JComponent comp) {
		ComponentInfo compDesc = new ComponentInfo(node);
		String groups = compDesc.getAttributes().getConstraintGroup();
		ConstraintGroup group;
		// The attribute is a comma list of entries, each either "name" or "name-constraint".
		if (groups.length() > 0 && !groups.equalsIgnoreCase("None")) {
			StringTokenizer st = new StringTokenizer(groups, ",");
			while (st.hasMoreElements()) {
				String entry = (String) st.nextElement();
				StringTokenizer parts = new StringTokenizer(entry, "-");
				if (parts.countTokens() == 1) {
					String name = (String) parts.nextElement();
					group = (ConstraintGroup) constraintGroups.get(name);
					if (group != null) {
						group.add(comp);
					} else {
						// A bare name uses BOTH, while a suffixed entry uses WIDTH for W/w, HEIGHT
						// for H/h and 0 otherwise.
						group = new ConstraintGroup(ConstraintGroup.BOTH);
						group.add(comp);
						constraintGroups.put(name, group);
					}
				} else {
					String name = (String) parts.nextElement();
					String constraint = (String) parts.nextElement();
					int cType = 0;
					if (constraint.startsWith("W") || constraint.startsWith("w")) {
						cType = ConstraintGroup.WIDTH;
					} else if (constraint.startsWith("H") || constraint.startsWith("h")) {
						cType = ConstraintGroup.HEIGHT;
					}

					// The key joins name and suffix, so "G-W" and "G-Width" become separate groups
					// even though both get WIDTH.
					group = (ConstraintGroup) constraintGroups.get(name + constraint);
					if (group != null) {
						group.add(comp);
					} else {
						group = new ConstraintGroup(cType);
						group.add(comp);
						constraintGroups.put(name + constraint, group);
					}
				}
			}
		}
	}

	// ------------------------------
	// Dialog helpers
	// ------------------------------

	/** 
	 * @see java.awt.Component#addNotify
	 */
	@Override
	public void addNotify() {

		super.addNotify();
		// Sizes and constraint groups can only be applied once the native peer exists, so this
		// runs after super.addNotify().
		revalidateLayouts();
	}

	/**
	 * Packs the dialog if it has no size yet, then shows it.
	 */
	@Override
	public void show() {

		Dimension size = getSize();
		// Packs only when both sides are zero or less; a dialog given just one dimension is shown
		// as it is.
		if (size.height <= 0 && size.width <= 0) {
			pack();
		}

		super.show();
	}
	
	/**
	 * Hides the dialog and notifies the helper, if any.
	 */
	@Override
	public void hide() {

		// The helper is told only after the window is hidden.
		super.hide();
		if (helper != null) {
			helper.dialogHidden();
		}
	}

	// ------------------------------
	// Dialog navigation
	// ------------------------------

	/**
	 * Returns the JComponent associated with the given node
	 * 
	 * @param node
	 *            the node
	 */
	private JComponent findComponent(LayoutNode node) {
		return (JComponent) componentMap.get(node);
	}

	/**
	 * 
	 * @return the resource bundle loader of this dialog
	 */
	public ResourceBundleLoader getResources() {
		return resources;
	}

	/**
	 * get Object from componentsByName
	 * 
	 * @param name -- key name
	 * @return item -- object bound to the key
	 */
	protected Object getItemByName(String name) {
		
		Object item = componentsByName.get(name);
		if (item == null) {
			// A null result is logged and returned; callers that cast and dereference it will
			// throw on a name missing from the layout.
			DebugLog.log(DebugCategory.COMMON, "[AbstractDialog]" + name + " item is not found, check layout xml file");
			return null;
		}

		return item;
	}

	/**
	 * get key from namesByComponent
	 * 
	 * @param component
	 * @return String
	 */
	protected String getNameOf(Object component) {

		return (String) namesByComponent.get(component);
	}

	/**
	 * Returns the names of the components as a Vector
	 * 
	 * @return Vector
	 */
	protected Vector getNames() {

		Vector names = new Vector();
		Enumeration e = componentsByName.keys();
		while (e.hasMoreElements()) {
			names.addElement(e.nextElement());
		}
		return names;
	}

	/**
	 * Build the underlying component structure.
	 * 
	 * @param root
	 *            the root node of the layout tree
	 */
	private void buildComponents(LayoutNode root) {

		LayoutNode node = root.getFirstChild();
		while (node != null) {

			ComponentInfo compDesc = new ComponentInfo(node);
			// Both branches build the whole subtree, so containers and leaves are registered the
			// same way here.
			if (compDesc.getType() == 3) {
				buildSubtree(node);
			} else {
				buildSubtree(node);
			}
			node = node.getNextSibling();
		}
	}

	/**
	 * Applies preferred sizes to the components, then lets each constraint
	 * group adjust the dimensions of its members.
	 */
	public void revalidateLayouts() {

		builder.applyPreferredSizes();

		ConstraintGroup group;

		// Groups are applied in hashtable order, so a component in several groups must not rely on
		// which group runs last.
		for (Enumeration e = constraintGroups.keys(); e.hasMoreElements();) {
			group = (ConstraintGroup) constraintGroups.get(e.nextElement());
			group.apply();
		}
	}

	public void setNextFocusables() {

		LayoutNode node;
		JComponent comp;
		String nextFocus;
		java.util.Enumeration keys = componentMap.keys();

		while (keys.hasMoreElements()) {
			node = (LayoutNode) keys.nextElement();
			comp = (JComponent) componentMap.get(node);

			// Links each component to the one named in its "nextFocus" attribute. Unknown names
			// are logged and skipped.
			nextFocus = node.getAttribute("nextFocus");
			if (nextFocus.length() > 0) {
				JComponent next = (JComponent) getItemByName(nextFocus);
				if (comp != null && next != null) {
					comp.setNextFocusableComponent(next);
				}
			}
		}
	}

	public void buildFocusOrder() {

		LayoutNode node = null;
		java.util.Enumeration keys = componentMap.keys();
		String firstFocus = null;
		// Even positions hold a component id and odd positions hold its next-focus id.
		java.util.Vector focusLink = new java.util.Vector(); // pairs of component id and next focus id
		
		while (keys.hasMoreElements()) {
			node = (LayoutNode) keys.nextElement();
			
			String nf = node.getAttribute("nextFocus");
			if (nf.length() > 0) {
				String compId = node.getAttribute("componentID");
				
				focusLink.add(compId);
				focusLink.add(nf);
				
				// The chain starts only at a node that has both "nextFocus" and
				// defaultFocus="first". Without such a node no order is built.
				if (node.getAttribute("defaultFocus").equalsIgnoreCase("first")) {
					firstFocus = compId;
				}
			}
		}

		if (firstFocus == null) {
			return;
		}

		do {
			String nextFocus = null;
			for (int i = 0; i < focusLink.size(); i += 2) {
				if (firstFocus.equals(focusLink.get(i))) {
					// Removing the matched pair makes a cycle end the walk, because a revisited id
					// no longer matches.
					focusLink.remove(i);
					nextFocus = (String) focusLink.get(i);
					focusLink.remove(i);
					
					break;
				}
			}

			if (nextFocus == null) {
				// The last id of an open chain has no outgoing link but is a component; a cycle
				// ends at an id already added.
				if (!focusOrder.contains(firstFocus) && componentsByName.containsKey(firstFocus)) {
					focusOrder.add(firstFocus);
				}
				break;
			}
			
			focusOrder.add(firstFocus);
			firstFocus = nextFocus;
		} while (true);
		
		if (focusOrder.size() != 0) {
			focusIndex = 0;
		}
	}

	public String focusNext(String focus) {

		if (focusOrder.size() == 0 || focus == null) {
			return null;
		}

		// Searches for the current id from the last position to the end, then from the start up to
		// that position. This wraps around and favours the most recent match when an id repeats.
		int index = findNextIndex(focus, focusIndex, focusOrder.size());
		if (index < 0) {
			index = findNextIndex(focus, 0, focusIndex);
		}

		focusIndex = index;
		if (focusIndex < 0) {
			return null;
		} else {
			String focusCompId = (String) focusOrder.get(focusIndex);
			JComponent item = (JComponent) getItemByName(focusCompId);
			// Disabled targets are skipped, once round the order at most: with every entry
			// disabled there is none. An id missing from the name table throws here.
			for (int i = 1; item.isEnabled() == false; i++) {
				if (i == focusOrder.size()) {
					return null;
				}
				focusIndex = (focusIndex + 1) % focusOrder.size();
				focusCompId = (String) focusOrder.get(focusIndex);
				item = (JComponent) getItemByName(focusCompId);
			}
			
			return focusCompId;
		}
	}

	public String focusPrevious(String focus) {

		if (focusOrder.size() == 0 || focus == null) {
			return null;
		}

		// Mirrors focusNext: searches backwards from the last position to 0, then from the end
		// down to the position just before it.
		int index = findPreviousIndex(focus, focusIndex, 0);
		if (index < 0) {
			index = findPreviousIndex(focus, focusOrder.size() - 1, focusIndex - 1);
		}
		
		focusIndex = index;
		if (focusIndex < 0) {
			return null;
		} else {
			String focusCompId = (String) focusOrder.get(focusIndex);
			JComponent item = (JComponent) getItemByName(focusCompId);
			for (int i = 1; item.isEnabled() == false; i++) {
				if (i == focusOrder.size()) {
					return null;
				}
				focusIndex = (focusIndex + focusOrder.size() - 1) % focusOrder.size();
				focusCompId = (String) focusOrder.get(focusIndex);
				item = (JComponent) getItemByName(focusCompId);
			}
			
			return focusCompId;
		}
	}

	public String getFirstFocus() {

		if (focusOrder.size() == 0) {
			return null;
		} else {
			return (String) focusOrder.get(0);
		}
	}

	private int findNextIndex(String focus, int startIndex, int endIndex) {
		int focusIndex = -1;

		if (startIndex < 0) {
			startIndex = 0;
		}
		
		for (int i = startIndex; i < endIndex; i++) {
			if (focus.equals(focusOrder.get(i))) {
				focusIndex = i;
				break;
			}
		}

		if (focusIndex == -1) {
			return -1;
		} else {
			// The index after the last entry wraps to 0.
			if (focusIndex == focusOrder.size() - 1) {
				return 0;
			} else {
				return focusIndex + 1;
			}
		}
	}

	private int findPreviousIndex(String focus, int startIndex, int endIndex) {
		int focusIndex = -1;

		if (endIndex < 0) {
			endIndex = 0;
		}
		
		for (int i = startIndex; i >= endIndex; i--) {
			if (focus.equals(focusOrder.get(i))) {
				focusIndex = i;
				break;
			}
		}

		if (focusIndex == -1) {
			return -1;
		} else {
			// A match at 0 wraps to the last index.
			if (focusIndex == 0) {
				return focusOrder.size() - 1;
			} else {
				return focusIndex - 1;
			}
		}
	}

	/**
	 * It parses a dialog node in the layout file.
	 * 
	 * @param root
	 */
	private void loadDialogNode(LayoutNode root) {

		// Handle title
		String stringID = root.getAttribute("stringID");
		String title;
		if (stringID.length() > 0) {
			try {
				// Without resources, as after loadLayout, strings are left empty.
				title = (resources != null) ? resources.getString(stringID) : "";
			} catch (MissingResourceException mre) {
				title = "Missing Resource";
			}
		} else {
			// Fallback title used when the node has no "stringID".
			title = "Unknwon Dialog";
		}
		
		// set dialog title.
		setTitle(title);

		ComponentInfo rootInfo = new ComponentInfo(root);
		// A type-0 root only sets the title; nothing else is built.
		if (rootInfo.getType() == 0) return;

		// Every component must already be registered before assembly below, because
		// resolveComponent only looks components up.
		buildComponents(root);
		LayoutNode node;
		JComponent comp;
		Vector subComps = new Vector();
		Vector constraints = new Vector();
		ComponentInfo compInfo = new ComponentInfo(root);

		setupContentPane(compInfo);

		// Build and insert all components in the layout tree
		node = root.getFirstChild();
		while (node != null) {
			ComponentInfo compDesc = new ComponentInfo(node);

			// Ignore all node beginning with #
			String nodeName = node.getNodeName();
			if (nodeName.startsWith("#")) {
				node = node.getNextSibling();
				continue;
			}

			if (compDesc.getType() == 3) {
				// containers are assembled together with their children
				comp = createContainer(node);
			} else {
				comp = resolveComponent(node);
			}

			subComps.addElement(comp);
			constraints.addElement(createConstraints(node));

			node = node.getNextSibling();
		}

		int numOfComps = subComps.size();
		for (int i = 0; i < numOfComps; i++) {
			// Children are added only after the whole level is resolved, with constraints kept in
			// the same order as the components.
			getContentPane().add((JComponent) subComps.elementAt(i),
							(LayoutConstraints) constraints.elementAt(i));
		}

		// setDefaultButton
		String defaultFocus = root.getAttribute("defaultFocus");
		if (defaultFocus.length() > 0) {
			Object item = getItemByName(defaultFocus);
			if (item != null && item instanceof JButton) {
				getRootPane().setDefaultButton((JButton) item);
			}
		}

		// Platforms with a custom focus order use the focusNext/focusPrevious list; others use
		// Swing's next-focusable links.
		if (PlatformUtil.usesCustomFocusOrder() == false) {
			setNextFocusables();
		} else {
			buildFocusOrder();
		}
	}

	/**
	 * Import XML-Layout
	 * 
	 * @param layoutPath
	 *            layout document/definition
	 */
	public void loadLayout(String layoutPath) {

		// Strings are not localized unless resources are set later through setResources.
		builder.localized = false;
		// Backslashes become slashes, and the path is made absolute to the classpath. A missing
		// resource gives a null stream, which makes close() throw.
		layoutPath = "/" + layoutPath.replace('\\', '/');
		InputStream stream = getClass().getResourceAsStream(layoutPath);
		try {
			readLayout(stream);
		} finally {
			try {
				stream.close();
			} catch (java.io.IOException ex) {
			}
		}
	}

	public void setClassLoader(ClassLoader classLoader) {

		builder.setClassLoader(classLoader);
	}

	/**
	 * Setup layout and resources.
	 * 
	 * @param layoutPath layout (document) resource name
	 * @param resources String-Resource document/definition
	 */
	public void loadLayoutWithResources(String layoutPath, ResourceBundleLoader resources) {

		setResources(resources);
		layoutPath = "/" + layoutPath.replace('\\', '/');
	
		InputStream stream = getClass().getResourceAsStream(layoutPath);
		try {
			readLayout(stream);
		} finally {
			try {
				stream.close();
			} catch (java.io.IOException ex) {
			}
		}
	}

	/**
	 * Setup layout with a bundle loaded for the UI locale and a custom class
	 * loader.
	 * 
	 * @param layoutPath
	 * @param bundlePath
	 * @param classLoader
	 */
	public void loadLayoutWithBundle(String layoutPath, String bundlePath, ClassLoader classLoader) {

		setResources(ResourceBundleLoader.getBundle(bundlePath, LocaleSupport.getUILocale(), classLoader));
		builder.setClassLoader(classLoader);
		
		layoutPath = "/" + layoutPath.replace('\\', '/');
		InputStream stream = getClass().getResourceAsStream(layoutPath);
		try {
			readLayout(stream);
		} finally {
			try {
				stream.close();
			} catch (java.io.IOException ex) {
			}
		}
	}

	/**
	 * Import XML-Layout
	 * 
	 * @param layoutPath
	 *            layout document/definition
	 * @param bundlePath
	 * @param locale
	 * @param classLoader
	 */
	public void loadLayoutWithLocale(String layoutPath, String bundlePath, Locale locale, ClassLoader classLoader) {

		setResources(ResourceBundleLoader.getBundle(bundlePath, locale, classLoader));
		builder.setClassLoader(classLoader);
		
		layoutPath = "/" + layoutPath.replace('\\', '/');
		InputStream stream = getClass().getResourceAsStream(layoutPath);
		try {
			readLayout(stream);
		} finally {
			try {
				stream.close();
			} catch (java.io.IOException ex) {
			}
		}
	}

	/**
	 * Read the layout document from a given stream.
	 * 
	 * @param stream
	 */
	public void readLayout(InputStream stream) {

		LayoutParser parser = new LayoutParser();
		parser.parse(stream);
		layoutRoot = parser.getRoot();

		// The root must be "project"; each of its children is loaded as a separate dialog node.
		if (!layoutRoot.getNodeName().equals("project")) {
			DebugLog.log(DebugCategory.COMMON, "[AbstarctDialog]" + layoutRoot.getNodeName() + "is invalid dialogue xml file");
		} else {
			LayoutNode node = layoutRoot.getFirstChild();
			while (node != null) {
				loadDialogNode(node);
				node = node.getNextSibling();
			}
		}

		invalidate();
	}

	// ------------------------------
	// AWT helpers
	// ------------------------------

	private JComponent resolveComponent(LayoutNode node) {

		return findComponent(node);
	}

	/**
	 * Builds the LayoutConstraints from the attributes of the LayoutNode.
	 * 
	 * @param node
	 * @return Constraints
	 */
	private LayoutConstraints createConstraints(LayoutNode node) {

		ComponentInfo compDesc = new ComponentInfo(node);
		ComponentAttributes attributes = compDesc.getAttributes();

		int x = attributes.getX();
		int y = attributes.getY();
		int w = attributes.getGridWidth();
		float wx = attributes.getWeightX();
		float wy = attributes.getWeightY();

		return new LayoutConstraints(x, y, w, wx, wy);
	}

	/**
	 * Create as container
	 * 
	 * @param root
	 */
	private JComponent createContainer(LayoutNode root) {

		JComponent comp;
		LayoutNode node;
		Vector subComps = new Vector();
		Vector constraints = new Vector();
		ComponentInfo compInfo = new ComponentInfo(root);
		ComponentInfo compDesc;
		JComponent subComp;
		boolean bTabbedPane = false;
		boolean bScrollPane = false;
		boolean bCardPanel = false;

		if (compInfo.getClassName().equalsIgnoreCase("JScrollPane")) {
			bScrollPane = true;
		}
		if (compInfo.getClassName().equalsIgnoreCase("JCardPanel")) {
			bCardPanel = true;
		}

		comp = resolveComponent(root);
		if (compInfo.getClassName().equalsIgnoreCase("JTabbedPane")) {
			bTabbedPane = true;
		}

		if (compInfo.getClassName().equalsIgnoreCase("JCardPanel")) {
			bCardPanel = true;
		}

		if (bCardPanel) {
			// Card children are added under their index as a string, so "0" is the first card.
			comp.setLayout(new CardLayout());
		}
		
		if (!bCardPanel && !bTabbedPane && !bScrollPane) {
			// Plain containers get a DialogLayout; tabbed, scroll and card panes keep the layout
			// they already have.
			comp.setLayout(new DialogLayout(comp, compInfo.getAttributes().getLayoutSpec()));
		}

		if (!root.isLeaf()) {
			node = root.getFirstChild();
			while (node != null) {
				// Ignore all node beginning with #, as buildSubtree made no component for them
				if (node.getNodeName().startsWith("#")) {
					node = node.getNextSibling();
					continue;
				}
				compDesc = new ComponentInfo(node);

				if (compDesc.getType() == 3) {
					subComp = createContainer(node);
				} else {
					subComp = resolveComponent(node);
				}

				subComps.addElement(subComp);
				constraints.addElement(createConstraints(node));
				node = node.getNextSibling();
			}
		}

		int numOfComps = subComps.size();
		for (int i = 0; i < numOfComps; i++) {

			if (bTabbedPane == true) {
				// The tab title is the child's component name, so unnamed children get a null
				// title.
				comp.add(((JComponent) subComps.elementAt(i)).getName(),
								(JComponent) subComps.elementAt(i));
			} else if (bScrollPane == true) {
				((JScrollPane) comp).setViewportView((JComponent) subComps.elementAt(i));
			} else if (bCardPanel == true) {
				comp.add(Integer.toString(i), (JComponent) subComps.elementAt(i));
			} else {
				comp.add((JComponent) subComps.elementAt(i), (LayoutConstraints) constraints.elementAt(i));
			}
		}

		return comp;
	}

	/**
	 * Creates the component for a node and registers it by node and by name.
	 */
	private JComponent createAndRegister(LayoutNode node) {
		JComponent comp;
		comp = builder.createComponent(new ComponentInfo(node));

		// A node registered twice is only logged; the newer component replaces the old one.
		if (componentMap.containsKey(node)) {
			DebugLog.log(DebugCategory.COMMON, "!!!! hashtable error layout errror");
		}

		componentMap.put(node, comp);
		addToConstraints(node, comp);
		addToButtonGroup(node, comp);
		String nodeName = new ComponentInfo(node).getAttributes().getComponentName();

		// A duplicate component name replaces the earlier name entry, while namesByComponent keeps
		// both entries.
		componentsByName.put(nodeName, comp);
		namesByComponent.put(comp, nodeName);
		return comp;
	}

	/**
	 * Creates and registers the components of a node and of its descendants.
	 */
	private JComponent buildSubtree(LayoutNode root) {
		LayoutNode node;
		JComponent comp;
		ComponentInfo compDesc;

		comp = createAndRegister(root);
		if (root.isLeaf() == false) {
			node = root.getFirstChild();
			while (node != null) {
				// Ignore all node beginning with #
				String nodeName = node.getNodeName();
				if (nodeName.startsWith("#")) {
					node = node.getNextSibling();
					continue;
				}

				compDesc = new ComponentInfo(node);
				if (compDesc.getType() == 3) {
					buildSubtree(node);
				} else {
					buildSubtree(node);
				}
				node = node.getNextSibling();
			}
		}

		return comp;
	}

	/**
	 * 
	 * @param resources
	 */
	public void setResources(ResourceBundleLoader resources) {

		this.resources = resources;
		builder.stringResources = resources;
		// A loader set here also marks the builder as localized.
		builder.localized = true;
	}

	/**
	 * Setup layout of content pane.
	 * 
	 * @param compInfo
	 */

	private void setupContentPane(ComponentInfo compInfo) {
		// The content pane gets a DialogLayout only for a type-1 root.
		if (compInfo.getType() == 1) {
			getContentPane().setLayout(new DialogLayout(getContentPane(), compInfo.getAttributes().getLayoutSpec()));
		} else {
			DebugLog.log(DebugCategory.COMMON, "[AbstractDialog]ui file may be currupted");
		}
	}

	@Override
	protected void dialogInit() {
		
		super.dialogInit();
		
		EscapeAction escapeAction = new EscapeAction(this);

		// Escape is bound at the root pane, so it works from any focused child.
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT) 
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "escape");
		getRootPane().getActionMap().put("escape", escapeAction);
	}
	
	@Override
	public InputContext getInputContext() {
		
		// A supplied input context overrides the default one when it is not null.
		InputContext ic = InputContextSupport.getInputContext(this);
		if (ic != null) {
			return ic;
		} else {
			return super.getInputContext();
		}
	}
	
	// ------------------------------------
	// STRING RESOUCRES
	// ------------------------------------

	/**
	 * 
	 * Returns the localized string for the given key.
	 */
	protected String getString(String id) {

		// Throws if no resources have been set.
		return resources.getString(id);
	}

	public static Window getWindowFor(Component owner) {
		if (owner == null) {
			// A lazily created shared frame stands in for a null owner.
			if (sharedFrame == null) {
				sharedFrame = new Frame();
			}
			owner = sharedFrame;
		}
		if ((owner instanceof Frame) || (owner instanceof Dialog)) {
			return (Window) owner;
		} else {
			// Climbs the parent chain until a Frame or Dialog is found. A chain without one ends
			// at a null parent and falls back to the shared frame.
			return getWindowFor(owner.getParent());
		}
	}
}
