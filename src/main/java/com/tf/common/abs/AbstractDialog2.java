/*
 * Builds a Swing window from a parsed layout tree. Each load method opens a classpath resource and
 * hands it to parseLayout. For each child of a "project" root, setupDialogNode sets the title,
 * creates and registers a component for every node, then assembles containers and adds the
 * top-level children to the content pane. The components live in hashtables keyed by node, by id
 * and by component, together with named constraint groups and button groups. refreshLayout applies
 * those groups when the peer is created. Focus either links components through Swing or walks a
 * computed id list in nextFocus and previousFocus, depending on the platform.
 */
package com.tf.common.abs;

import com.tf.common.awt.InputContextSupport;
import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLog;
import com.tf.common.i18n.LocaleSupport;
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
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

public class AbstractDialog2 extends JFrame {
  /**
   * Maps each layout node to the component createAndRegister made for it; lookupComponent and both
   * focus builders read it.
   */
  private Hashtable componentsByNode;
  protected LayoutNode layoutRoot;
  /**
   * Constraint groups keyed by group name, or by name plus suffix for width and height groups;
   * refreshLayout applies each one.
   */
  private Hashtable layoutGroups;
  protected ResourceBundleLoader resources;
  /**
   * Filled together with idsByComponent. A repeated id replaces the earlier entry here, while
   * idsByComponent keeps an entry for both components.
   */
  private Hashtable componentsById;
  private Hashtable idsByComponent;
  private ComponentFactory componentFactory;
  /**
   * Keyed by group name; only names starting with "ButtonGroup" are stored.
   */
  private Hashtable buttonGroups;
  private DialogHelper dialogHelper;
  /**
   * Index of the id last returned by nextFocus or previousFocus; -1 until computeFocusOrder finds
   * an order, and again after an unknown id.
   */
  private int focusIndex;
  /**
   * Component ids in traversal order, built by computeFocusOrder and read by the focus methods.
   */
  private Vector focusOrder;
  /**
   * Created on first use by getWindow when it reaches a null component, then shared by every
   * instance.
   */
  private static Frame sharedFrame;

  /**
   * Both constructors do the same setup, so a new field or binding must go into both. The Escape
   * key press is bound with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so it fires from whichever
   * descendant holds focus.
   */
  public AbstractDialog2() {
    this.componentsByNode = new Hashtable();
    this.layoutGroups = new Hashtable();

    this.componentsById = new Hashtable();
    this.idsByComponent = new Hashtable();
    this.componentFactory = new ComponentFactory();
    this.buttonGroups = new Hashtable();
    this.focusIndex = -1;
    this.focusOrder = new Vector();
    EscapeAction escapeKeyAction = new EscapeAction(this);
    InputMap imap = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "escape");
    getRootPane().getActionMap().put("escape", escapeKeyAction);

    // Runs after the maps and the Escape binding exist, so the helper is installed on a fully
    // initialised window.
    init();
  }

  public AbstractDialog2(String title) {
    super(title);

    this.componentsByNode = new Hashtable();
    this.layoutGroups = new Hashtable();
    this.componentsById = new Hashtable();
    this.idsByComponent = new Hashtable();
    this.componentFactory = new ComponentFactory();
    this.buttonGroups = new Hashtable();
    this.focusIndex = -1;
    this.focusOrder = new Vector();
    EscapeAction escapeKeyAction = new EscapeAction(this);
    InputMap imap = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "escape");
    getRootPane().getActionMap().put("escape", escapeKeyAction);

    init();
  }

  /**
   * Installs the DialogHelper only when the feature flag is on; hide notifies it only then. The
   * window is made non-resizable when the platform disallows resizing.
   */
  private void init() {
    if (FeatureFlags.isDialogHelperEnabled()) {
      this.dialogHelper = new DialogHelper();
      this.dialogHelper.install(this);
    }

    if (!PlatformUtil.isResizableDialogAllowed()) {
      setResizable(false);
    }
  }

  /**
   * The first component naming a group creates its ButtonGroup, and later buttons join it. A
   * non-button component still creates an empty group under that name.
   */
  private void registerButtonGroup(LayoutNode node, JComponent c) {
    ComponentInfo info = new ComponentInfo(node);
    ComponentAttributes properties = info.getAttributes();
    String bgName = properties.getButtonGroup();

    if ((bgName.length() > 0) && (bgName.startsWith("ButtonGroup"))) {
      if (this.buttonGroups.containsKey(bgName)) {
        if ((c instanceof AbstractButton))
          ((ButtonGroup)this.buttonGroups.get(bgName)).add((AbstractButton)c);
      }
      else {
        ButtonGroup bg = new ButtonGroup();

        if ((c instanceof AbstractButton))
          bg.add((AbstractButton)c);
        this.buttonGroups.put(bgName, bg);
      }
    }
  }

  /**
   * Example: the attribute "g1,g2-W" puts the component in group "g1" of kind BOTH and in group
   * "g2W" of kind WIDTH. An empty attribute or "None" returns at once.
   */
  private void applyLayoutConstraints(LayoutNode node, JComponent c) {
    String entry;
    ComponentInfo info = new ComponentInfo(node);
    ComponentAttributes properties = info.getAttributes();

    String groups = properties.getConstraintGroup();

    if ((groups.length() <= 0) || (groups.equalsIgnoreCase("None"))) {
      return;
    }

    // Comma-separated group names; a "-W" or "-H" suffix selects the width or height group kind.
    StringTokenizer entries = new StringTokenizer(groups, ",");

    while (entries.hasMoreElements()) {
      entry = (String)entries.nextElement();
      StringTokenizer parts = new StringTokenizer(entry, "-");
      ConstraintGroup group;
      if (parts.countTokens() == 1) {
        entry = (String)parts.nextElement();
        group = (ConstraintGroup)this.layoutGroups.get(entry);

        if (group != null) {
          group.add(c);
        }
        else {
          group = new ConstraintGroup(ConstraintGroup.BOTH);
          group.add(c);
          this.layoutGroups.put(entry, group);
        }
      }
      else {
        // Only the first two dash-separated tokens are read, so "a-W-x" is handled like "a-W".
        String groupName = (String)parts.nextElement();
        String suffix = (String)parts.nextElement();
        // A suffix starting with neither W nor H leaves the kind at 0.
        int type = 0;

        if ((suffix.startsWith("W")) || (suffix.startsWith("w")))
          type = ConstraintGroup.WIDTH;
        else if ((suffix.startsWith("H")) || (suffix.startsWith("h")))
          type = ConstraintGroup.HEIGHT;

        // The key joins the name and the raw suffix, so "g2-W" and "g2-w" land in separate groups.
        group = (ConstraintGroup)this.layoutGroups.get(groupName + suffix);

        if (group != null) {
          group.add(c);
        }
        else {
          group = new ConstraintGroup(type);
          group.add(c);
          this.layoutGroups.put(groupName + suffix, group);
        }
      }
    }
  }

  /**
   * Once the native peer exists, refreshLayout applies preferred sizes and then every constraint
   * group.
   */
  public void addNotify()
  {
    super.addNotify();
    refreshLayout();
  }

  /**
   * Packs only when both dimensions are non-positive. A window with, say, width 300 and height 0
   * is shown unpacked.
   */
  public void show()
  {
    Dimension size = getSize();

    if ((size.height <= 0) && (size.width <= 0)) {
      pack();
    }

    super.show();
  }

  /**
   * Lets the helper, if installed, react after the window is hidden.
   */
  public void hide()
  {
    super.hide();

    if (this.dialogHelper != null)
      this.dialogHelper.dialogHidden();
  }

  private JComponent getComponent(LayoutNode node)
  {
    return (JComponent)this.componentsByNode.get(node);
  }

  public ResourceBundleLoader getResources()
  {
    return this.resources;
  }

  /**
   * Logs and returns null for an unknown id; callers that cast and use the result depend on every
   * id being registered.
   */
  protected Object getItem(String id)
  {
    Object item = this.componentsById.get(id);
    if (item == null) {
      DebugLog.log(DebugCategory.COMMON, "[AbstractDialog]" + id + " item is not found, check layout xml file");
      return null;
    }
    return item;
  }

  protected String getId(Object component) {
    return (String)this.idsByComponent.get(component);
  }

  /**
   * Returns a new Vector of the keys in hashtable order, not layout order.
   */
  protected Vector getComponentIds() {
    Vector ids = new Vector();
    Enumeration keys = this.componentsById.keys();
    while (keys.hasMoreElements())
      ids.addElement(keys.nextElement());
    return ids;
  }

  /**
   * Both branches call buildChildren, so every direct child gets a component whatever its type.
   * Children named "#..." are built here too; setupDialogNode skips them when adding.
   */
  private void processChildren(LayoutNode parentNode)
  {
    for (LayoutNode node = parentNode.getFirstChild(); 
      node != null; 
      node = node.getNextSibling())
    {
      ComponentInfo info = new ComponentInfo(node);

      if (info.getType() == 3)
        buildChildren(node);
      else {
        buildChildren(node);
      }
    }
  }

  /**
   * Preferred sizes are set first and the groups applied after, in hashtable order.
   */
  public void refreshLayout()
  {
    this.componentFactory.applyPreferredSizes();

    Enumeration e = this.layoutGroups.keys();
    Object key = null;

    while (e.hasMoreElements()) {
      key = e.nextElement();

      ConstraintGroup group = (ConstraintGroup)this.layoutGroups.get(key);

      group.apply();
    }
  }

  /**
   * For each built node with a nextFocus attribute, sets its component's next focusable component.
   * A target id that is not registered is logged by getItem and the link is skipped.
   */
  public void linkNextFocus()
  {
    Enumeration e = this.componentsByNode.keys();

    while (e.hasMoreElements()) {
      LayoutNode node = (LayoutNode)e.nextElement();
      JComponent comp = (JComponent)this.componentsByNode.get(node);

      String nextFocusId = node.getAttribute("nextFocus");
      if (nextFocusId.length() > 0) {
        JComponent nextComp = (JComponent)getItem(nextFocusId);

        if ((comp != null) && (nextComp != null)) {
          comp.setNextFocusableComponent(nextComp);
        }

      }

    }

  }

  /**
   * Builds focusOrder by chaining the nextFocus attributes of built components.
   */
  public void computeFocusOrder()
  {
    String firstId = null;
    String nextId = null;
    Enumeration e = this.componentsByNode.keys();
    // Flat list of id and nextFocus pairs, for example A,B,B,C for A→B and B→C.
    Vector focusPairs = new Vector();

    while (e.hasMoreElements()) {
      LayoutNode node = (LayoutNode)e.nextElement();
      nextId = node.getAttribute("nextFocus");
      if (nextId.length() > 0) {
        String id = node.getAttribute("componentID");
        focusPairs.add(id);
        focusPairs.add(nextId);
        // A node becomes the start only if it also has nextFocus. If several are marked, the last
        // one in hashtable order wins.
        if (node.getAttribute("defaultFocus").equalsIgnoreCase("first")) {
          firstId = id;
        }

      }

    }

    // With no start, focusOrder and focusIndex stay unchanged.
    if (firstId == null) {
      return;
    }

    boolean search = true;
    while (search) {
      search = false;

      // focusPairs holds flat pairs, so even index i is a component id and i + 1 is its nextFocus
      // target; stepping by 2 keeps that pairing aligned.
      for (int i = 0; i < focusPairs.size(); i += 2) {
        if (firstId.equals(focusPairs.get(i))) {
          // Removing the pair means each link is followed once, so a cycle cannot loop forever.
          // Example: A→B, B→C with A first gives A, then B; C has no pair and is added if it is a
          // registered id, giving [A,B,C].
          focusPairs.remove(i);
          nextId = (String)focusPairs.get(i);
          focusPairs.remove(i);
          search = true;
          break;
        }
      }

      if (search == false) {
        // The last id of an open chain has no outgoing pair but is a component; a cycle ends at
        // an id already added.
        if (!this.focusOrder.contains(firstId) && this.componentsById.containsKey(firstId))
          this.focusOrder.add(firstId);
        break;
      }

      // Entries are appended without clearing focusOrder first.
      this.focusOrder.add(firstId);
      firstId = nextId;
    }

    if (this.focusOrder.size() != 0)
      this.focusIndex = 0;
  }

  /**
   * Finds focusId starting at focusIndex, then in the part before it, and returns the id after it.
   * Example: order [A,B,C] with focusIndex 0: nextFocus("B") finds B at 1 and returns C. If C is
   * disabled, it wraps to A. An unknown id returns null and sets focusIndex to -1.
   */
  public String nextFocus(String focusId)
  {
    if ((this.focusOrder.size() == 0) || (focusId == null)) {
      return null;
    }

    int i = findNextIndex(focusId, this.focusIndex, this.focusOrder.size());

    if (i < 0) {
      i = findNextIndex(focusId, 0, this.focusIndex);
    }

    // focusIndex now points at the candidate, so the next call starts its search there.
    this.focusIndex = i;

    if (this.focusIndex < 0) {
      return null;
    }

    String retID = (String)this.focusOrder.get(this.focusIndex);

    JComponent comp = (JComponent)getItem(retID);

    // Disabled components are skipped, once round the order at most: with every entry disabled
    // there is none.
    for (int n = 1; !comp.isEnabled(); n++) {
      if (n == this.focusOrder.size()) {
        return null;
      }
      this.focusIndex = (this.focusIndex + 1) % this.focusOrder.size();
      retID = (String)this.focusOrder.get(this.focusIndex);
      comp = (JComponent)getItem(retID);
    }
    return retID;
  }

  /**
   * Mirrors nextFocus backwards. Example: order [A,B,C] with focusIndex 2: previousFocus("A")
   * finds A at 0 and wraps to index 2, returning C. With focusIndex -1 the first search is empty
   * and the second covers the whole list.
   */
  public String previousFocus(String focusId)
  {
    if ((this.focusOrder.size() == 0) || (focusId == null)) {
      return null;
    }

    int i = findPreviousIndex(focusId, this.focusIndex, 0);

    if (i < 0) {
      i = findPreviousIndex(focusId, this.focusOrder.size() - 1, this.focusIndex - 1);
    }

    this.focusIndex = i;

    if (this.focusIndex < 0) {
      return null;
    }

    String retID = (String)this.focusOrder.get(this.focusIndex);

    JComponent comp = (JComponent)getItem(retID);
    for (int n = 1; !comp.isEnabled(); n++) {
      if (n == this.focusOrder.size()) {
        return null;
      }
      // Adding size before subtracting keeps the value non-negative, so index 0 steps to size - 1.
      this.focusIndex = (this.focusIndex + this.focusOrder.size() - 1) % this.focusOrder.size();
      retID = (String)this.focusOrder.get(this.focusIndex);
      comp = (JComponent)getItem(retID);
    }

    return retID;
  }

  /**
   * Returns entry 0 whether or not its component is enabled, and leaves focusIndex alone.
   */
  public String getFirstFocus()
  {
    if (this.focusOrder.size() == 0) {
      return null;
    }
    return (String)this.focusOrder.get(0); }

  /**
   * Searches focusOrder from startIndex up to but not including endIndex and returns the index
   * after the match, wrapping from the last entry to 0. It returns -1 if there is no match.
   */
  private int findNextIndex(String focusId, int startIndex, int endIndex) {
    int match = -1;

    // A focusIndex of -1 is clamped here, so the search covers the list from the start.
    if (startIndex < 0) startIndex = 0;

    for (int i = startIndex; i < endIndex; i++) {
      if (focusId.equals(this.focusOrder.get(i))) {
        match = i; break;
      }

    }

    if (match == -1) {
      return -1;
    }
    // Example: with three entries, a match at 2 wraps to 0.
    if (match == this.focusOrder.size() - 1) return 0;

    return match + 1;
  }

  /**
   * Searches backwards from startIndex down to endIndex inclusive and returns the index before the
   * match, wrapping from 0 to the last index. It returns -1 if there is no match, and a negative
   * endIndex is clamped to 0.
   */
  private int findPreviousIndex(String focusId, int startIndex, int endIndex)
  {
    int match = -1;

    if (endIndex < 0) endIndex = 0;

    for (int i = startIndex; i >= endIndex; i--) {
      if (focusId.equals(this.focusOrder.get(i))) {
        match = i; break;
      }

    }

    if (match == -1) {
      return -1;
    }
    // Example: with three entries, a match at 0 wraps to 2.
    if (match == 0) return this.focusOrder.size() - 1;

    return match - 1;
  }

  /**
   * The title comes from stringID through the resources. A null loader gives an empty title and a
   * missing key gives a fixed text. With several dialog nodes, each adds to the same content pane
   * and the last title set wins.
   */
  private void setupDialogNode(LayoutNode dialogNode)
  {
    String title = "Unknwon Dialog";
    String stringID = dialogNode.getAttribute("stringID");
    if (stringID.length() > 0) {
      try
      {
        title = (this.resources != null) ? this.resources.getString(stringID) : "";
      }
      catch (MissingResourceException e) {
        title = "Missing Resource";
      }
    }

    setTitle(title);

    int dialogType = new ComponentInfo(dialogNode).getType();
    // A type 0 node gets only its title; no components are built.
    if (dialogType == 0) {
      return;
    }

    // Every component must exist before the tree is assembled below, because assembly only looks
    // components up.
    processChildren(dialogNode);

    // Parallel lists: index i of each belongs to the same child, in layout order.
    Vector comps = new Vector();
    Vector constraints = new Vector();

    setContentLayout(new ComponentInfo(dialogNode));

    for (LayoutNode node = dialogNode.getFirstChild(); 
      node != null; 
      node = node.getNextSibling()) {
      if (node.getNodeName().startsWith("#"))
        continue;
      JComponent comp = null;

      ComponentInfo childInfo = new ComponentInfo(node);
      // Type 3 nodes are containers whose children are attached recursively; other nodes are
      // looked up as built.
      if (childInfo.getType() == 3)
        comp = buildComponentTree(node);
      else {
        comp = lookupComponent(node);
      }

      comps.addElement(comp);

      constraints.addElement(createConstraints(node));
    }

    int nCount = comps.size();
    for (int i = 0; i < nCount; i++) {
      getContentPane().add((JComponent)comps.elementAt(i), (LayoutConstraints)constraints.elementAt(i));
    }

    String defaultId = dialogNode.getAttribute("defaultFocus");

    if (defaultId.length() > 0) {
      Object defaultComp = getItem(defaultId);

      // The default button is set only when the defaultFocus id names a JButton.
      if ((defaultComp != null) && ((defaultComp instanceof JButton))) {
        getRootPane().setDefaultButton((JButton)defaultComp);
      }

    }

    // Platforms without a custom focus order use Swing links; the others build focusOrder for
    // nextFocus and previousFocus.
    if (!PlatformUtil.usesCustomFocusOrder())
    {
      linkNextFocus();
    } else {
      computeFocusOrder();
    }
  }

  public void loadFromResource(String resName)
  {
    // Clears localized, unlike the other loaders, which set a bundle.
    this.componentFactory.localized = false;

    // Backslashes become slashes and a leading slash is added, so the name resolves from the
    // classpath root. For example, "ui\\a.xml" becomes "/ui/a.xml".
    resName = "/" + resName.replace('\\', '/');
    InputStream in = getClass().getResourceAsStream(resName);
    try {
      parseLayout(in);
    } finally {
      try {
        in.close(); } catch (IOException ioe) {
      }
    }
  }

  /**
   * The factory keeps this loader until loadWithBundle or loadWithLocale replaces it with their
   * own.
   */
  public void setClassLoader(ClassLoader loader) {
    this.componentFactory.setClassLoader(loader);
  }

  public void loadWithResources(String resName, ResourceBundleLoader resources)
  {
    // Resources are set before parsing so the title and factory strings are looked up in this
    // loader.
    setResources(resources);

    resName = "/" + resName.replace('\\', '/');
    InputStream in = getClass().getResourceAsStream(resName);
    try {
      parseLayout(in);
    } finally {
      try {
        in.close(); } catch (IOException ioe) {
      }
    }
  }

  public void loadWithBundle(String resName, String bundleName, ClassLoader activeClassLoader)
  {
    // Uses the UI locale; loadWithLocale is the same with an explicit locale.
    setResources(ResourceBundleLoader.getBundle(bundleName, LocaleSupport.getUILocale(), activeClassLoader));
    this.componentFactory.setClassLoader(activeClassLoader);

    resName = "/" + resName.replace('\\', '/');
    InputStream in = getClass().getResourceAsStream(resName);
    try {
      parseLayout(in);
    } finally {
      try {
        in.close(); } catch (IOException ioe) {
      }
    }
  }

  public void loadWithLocale(String resName, String bundleName, Locale locale, ClassLoader activeClassLoader)
  {
    setResources(ResourceBundleLoader.getBundle(bundleName, locale, activeClassLoader));
    this.componentFactory.setClassLoader(activeClassLoader);

    resName = "/" + resName.replace('\\', '/');
    InputStream in = getClass().getResourceAsStream(resName);
    try {
      parseLayout(in);
    } finally {
      try {
        in.close(); } catch (IOException ioe) {
      }
    }
  }

  /**
   * Only a root named "project" is processed; any other root is logged and nothing is built.
   * invalidate marks the window for a new layout pass.
   */
  public void parseLayout(InputStream layoutFile)
  {
    LayoutParser parser = new LayoutParser();
    parser.parse(layoutFile);
    this.layoutRoot = parser.getRoot();

    if (!this.layoutRoot.getNodeName().equals("project")) {
      DebugLog.log(DebugCategory.COMMON, "[AbstarctDialog]" + this.layoutRoot.getNodeName() + "is invalid dialogue xml file");
    }
    else
    {
      for (LayoutNode node = this.layoutRoot.getFirstChild(); 
        node != null; 
        node = node.getNextSibling()) {
        setupDialogNode(node);
      }
    }

    invalidate();
  }

  private JComponent lookupComponent(LayoutNode node) {
    return getComponent(node);
  }

  /**
   * Carries grid position, grid width and the two weights; no grid height is read.
   */
  private LayoutConstraints createConstraints(LayoutNode node) {
    ComponentInfo info = new ComponentInfo(node);
    ComponentAttributes properties = info.getAttributes();
    int gridx = properties.getX();
    int gridy = properties.getY();

    int gridwidth = properties.getGridWidth();

    float weightX = properties.getWeightX();
    float weightY = properties.getWeightY();

    return new LayoutConstraints(gridx, gridy, gridwidth, weightX, weightY);
  }

  /**
   * Uses the component buildChildren already created for this node and only assigns its layout.
   * JCardPanel gets a CardLayout, JTabbedPane and JScrollPane keep their own, and anything else
   * gets a DialogLayout from the node's layout spec.
   */
  private JComponent buildComponentTree(LayoutNode parentNode) {
    boolean tabbedPane = false;
    boolean isScroll = false;
    boolean isCard = false;

    ComponentInfo info = new ComponentInfo(parentNode);

    if (info.getClassName().equalsIgnoreCase("JScrollPane")) {
      isScroll = true;
    }
    if (info.getClassName().equalsIgnoreCase("JCardPanel")) {
      isCard = true;
    }

    Vector comps = new Vector();
    Vector constraints = new Vector();

    JComponent parentComponent = lookupComponent(parentNode);

    if (info.getClassName().equalsIgnoreCase("JTabbedPane")) {
      tabbedPane = true;
    }
    if (info.getClassName().equalsIgnoreCase("JCardPanel")) {
      isCard = true;
    }
    if (isCard)
      parentComponent.setLayout(new CardLayout());
    else if ((isCard == false) && (!tabbedPane) && (!isScroll)) {
      parentComponent.setLayout(new DialogLayout(parentComponent, info.getAttributes().getLayoutSpec()));
    }

    if (!parentNode.isLeaf()) {
      for (LayoutNode node = parentNode.getFirstChild(); 
        node != null; 
        node = node.getNextSibling()) {
        // buildChildren made no component for a child tag starting with "#".
        if (node.getNodeName().startsWith("#"))
          continue;
        JComponent comp = null;

        ComponentInfo childInfo = new ComponentInfo(node);
        if (childInfo.getType() == 3)
          comp = buildComponentTree(node);
        else {
          comp = lookupComponent(node);
        }

        comps.addElement(comp);

        constraints.addElement(createConstraints(node));
      }
    }

    int nCount = comps.size();
    for (int i = 0; i < nCount; i++)
    {
      if (tabbedPane == true)
      {
        // The tab title is the child component's name.
        parentComponent.add(((JComponent)comps.elementAt(i)).getName(), (JComponent)comps.elementAt(i));
      }
      else if (isScroll)
      {
        ((JScrollPane)parentComponent).setViewportView((JComponent)comps.elementAt(i));
      } else {
        if (isCard) {
          // Card names are positions among non-"#" children: the third child is card "2".
          parentComponent.add(Integer.toString(i), (JComponent)comps.elementAt(i));
          continue;
        }
        parentComponent.add((JComponent)comps.elementAt(i), (LayoutConstraints)constraints.elementAt(i));
      }
    }

    return parentComponent;
  }

  /**
   * Creates the component through the factory and records it under its node, its id and itself. A
   * node registered twice is logged and then overwritten. The node map is filled before the group
   * helpers run.
   */
  private JComponent createAndRegister(LayoutNode node)
  {
    JComponent component = this.componentFactory.createComponent(new ComponentInfo(node));

    if (this.componentsByNode.containsKey(node)) {
      DebugLog.log(DebugCategory.COMMON, "!!!! hashtable error layout errror");
    }

    this.componentsByNode.put(node, component);

    applyLayoutConstraints(node, component);

    registerButtonGroup(node, component);

    // The id is the componentName attribute, the key that getItem and focus ids use.
    String id = new ComponentInfo(node).getAttributes().getComponentName();

    this.componentsById.put(id, component);
    this.idsByComponent.put(component, id);

    return component;
  }

  /**
   * Depth-first: a parent's component is created before its children's. Both branches make the
   * same call, so type only matters later in buildComponentTree.
   */
  private JComponent buildChildren(LayoutNode parentNode) {
    JComponent parentComponent = createAndRegister(parentNode);

    if (!parentNode.isLeaf()) {
      for (LayoutNode node = parentNode.getFirstChild(); 
        node != null; 
        node = node.getNextSibling())
      {
        if (node.getNodeName().startsWith("#"))
          continue;
        if (new ComponentInfo(node).getType() == 3)
          buildChildren(node);
        else {
          buildChildren(node);
        }

      }

    }

    return parentComponent;
  }

  /**
   * Shares the loader with the factory and marks it localized.
   */
  public void setResources(ResourceBundleLoader resources)
  {
    this.resources = resources;
    this.componentFactory.stringResources = this.resources;
    this.componentFactory.localized = true;
  }

  /**
   * Only a type 1 dialog node gets a DialogLayout; any other type is logged and the content pane
   * keeps its current layout.
   */
  private void setContentLayout(ComponentInfo dialogInfo)
  {
    if (dialogInfo.getType() == 1)
      getContentPane().setLayout(new DialogLayout(getContentPane(), dialogInfo.getAttributes().getLayoutSpec()));
    else
      DebugLog.log(DebugCategory.COMMON, "[AbstractDialog]ui file may be currupted");
  }

  /**
   * Prefers the context from InputContextSupport and falls back to the window's default.
   */
  public InputContext getInputContext()
  {
    InputContext inputContext = InputContextSupport.getInputContext(this);
    if (inputContext != null) {
      return inputContext;
    }
    return super.getInputContext();
  }

  /**
   * Needs resources set by a load method or setResources first.
   */
  protected String getString(String key)
  {
    return this.resources.getString(key);
  }

  /**
   * Climbs parents until a Frame or Dialog is reached. For example, a button inside a JDialog
   * yields that dialog. A null component, or a chain that ends without one, yields the shared
   * frame.
   */
  public static Window getWindow(Component c)
  {
    if (c == null) {
      if (sharedFrame == null) {
        sharedFrame = new Frame();
      }
      return sharedFrame;
    }
    if ((c instanceof Frame) || ((c instanceof Dialog))) {
      return (Window)c;
    }
    return getWindow(c.getParent());
  }
}
