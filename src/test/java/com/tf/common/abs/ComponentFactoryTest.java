/*
 * Tests that ComponentFactory turns a layout node into the right Swing or TF component and applies
 * its attributes. create builds a "component" node from a class name and name/value pairs and
 * passes it through ComponentInfo to createComponent. Later tests set the factory's bundle and
 * localized flag to check item text. Other tests check borders, margins, preferred sizes applied
 * in a separate pass, and icons loaded from the class path.
 */
package com.tf.common.abs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.tf.common.control.TFCheckBox;
import com.tf.common.control.TFMultiLineLabel;
import com.tf.common.control.TFTextField;
import com.tf.common.control.TFTitledPanel;
import com.tf.common.layout.Glue;
import com.tf.common.layout.Strut;
import com.tf.common.util.ResourceBundleLoader;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Locale;

import javax.swing.*;

import org.junit.Test;

public class ComponentFactoryTest {

	private final ComponentFactory factory = new ComponentFactory();

	/**
	 * Attributes come in name/value pairs, so an odd count runs past the array; for example
	 * create("JLabel", "width", "50") sets only width to 50.
	 */
	private JComponent create(String className, String... attributes) {
		LayoutNode node = new LayoutNode("component");
		node.setAttribute("className", className);
		for (int i = 0; i < attributes.length; i += 2) {
			node.setAttribute(attributes[i], attributes[i + 1]);
		}
		return factory.createComponent(new ComponentInfo(node));
	}

	@Test
	public void createsEachTypeItNames() {
		// Each row pairs a layout class name with the exact class expected; some names differ from
		// the class built, such as "JTextField" giving TFTextField, "JTextPanel" giving JTextPane
		// and "JCardPanel" giving a JPanel.
		Object[][] types = { { "JButton", JButton.class }, { "JCheckBox", JCheckBox.class },
				{ "JComboBox", JComboBox.class }, { "JLabel", JLabel.class }, { "JList", JList.class },
				{ "JPanel", JPanel.class }, { "JRadioButton", JRadioButton.class },
				{ "JTextField", TFTextField.class }, { "JTextPanel", JTextPane.class }, { "Glue", Glue.class },
				{ "Strut", Strut.class }, { "JTabbedPane", JTabbedPane.class }, { "JSpinner", JSpinner.class },
				{ "JScrollPane", JScrollPane.class }, { "JTextArea", JTextArea.class },
				{ "JPasswordField", JPasswordField.class }, { "JSlider", JSlider.class },
				{ "JScrollBar", JScrollBar.class }, { "JToggleButton", JToggleButton.class },
				{ "JTree", JTree.class }, { "JTable", JTable.class }, { "JSeparator", JSeparator.class },
				{ "JCardPanel", JPanel.class }, { "TFMultiLineLabel", TFMultiLineLabel.class },
				{ "TFCheckBox", TFCheckBox.class }, { "TFTitledPanel", TFTitledPanel.class } };
		for (Object[] type : types) {
			// assertSame on the Class objects rejects subclasses, and the row's name becomes the
			// failure message.
			assertSame((String) type[0], type[1], create((String) type[0]).getClass());
		}
		assertSame(CardLayout.class, create("JCardPanel").getLayout().getClass());
		// With packageName set, the factory loads the class by its full name.
		assertSame(JEditorPane.class, create("JEditorPane", "packageName", "javax.swing").getClass());
		// An unknown class does not throw; the factory returns a component whose tooltip carries
		// the exception's simple name.
		assertEquals("ClassNotFoundException", create("NoSuchPane", "packageName", "javax.swing").getToolTipText());
	}

	@Test(timeout = 10000)
	public void itemsAreLocalizedOrLeftOut() {
		// With no bundle set, the comma-separated keys in id produce no items at all.
		assertEquals(0, ((JComboBox) create("JComboBox", "id", "IDS_LEFT,IDS_RIGHT")).getItemCount());
		assertEquals(0, ((JList) create("JList", "id", "IDS_LEFT,IDS_RIGHT")).getModel().getSize());

		factory.stringResources = ResourceBundleLoader.getBundle(AbstractDialogTest.BUNDLE, Locale.ENGLISH,
				getClass().getClassLoader());
		factory.localized = true;
		// Each key in the list is looked up in the bundle, so item 1 is the text for IDS_RIGHT.
		JComboBox combo = (JComboBox) create("JComboBox", "id", "IDS_LEFT,IDS_RIGHT");
		assertEquals("Right", combo.getItemAt(1));
		// A table gets one column per key, two here.
		assertEquals(2, ((JTable) create("JTable", "id", "IDS_LEFT,IDS_RIGHT")).getColumnCount());
		// A key the bundle lacks gives the text "MissingResource" instead of an exception.
		assertEquals("MissingResource", ((JButton) create("JButton", "id", "IDS_NONE")).getText());
	}

	@Test
	public void bordersMarginsAndSizesComeFromAttributes() {
		// "emptyborder4,8" gives a border of 4 at top and bottom and 8 at left and right; only
		// topMargin 2 is set, so the other margin sides copy the border, giving insets of 6, 16,
		// 8, 16.
		JComponent panel = create("JPanel", "rest", "emptyborder4,8", "topMargin", "2");
		// The margins, unset sides taken from the border, go inside the border.
		assertEquals(new Insets(4 + 2, 8 + 8, 4 + 4, 8 + 8), panel.getInsets());
		JButton button = (JButton) create("JButton", "leftMargin", "9");
		assertEquals(9, button.getMargin().left);
		JComponent strut = create("Strut", "width", "30", "height", "12");
		JComponent label = create("JLabel", "width", "50");
		// The width and height attributes take effect only in this later pass, which sets the
		// strut's maximum size and the label's preferred width.
		factory.applyPreferredSizes();
		assertEquals(new Dimension(30, 12), strut.getMaximumSize());
		assertEquals(50, label.getPreferredSize().width);
	}

	@Test
	public void iconsLoadFromTheClassPath() {
		// loadIcon accepts a backslash-separated path and resolves it through the class of the
		// object passed in.
		ImageIcon icon = ComponentFactory.loadIcon(this, "com\\tf\\common\\images\\img_progress.gif");
		assertNotNull(icon);
		assertEquals(56, icon.getIconWidth());
		// With rest set to "image", id is read as the icon's resource path and not as a bundle
		// key.
		assertNotNull(((JLabel) create("JLabel", "rest", "image", "id", "com/tf/common/images/img_progress.gif")).getIcon());
	}
}
