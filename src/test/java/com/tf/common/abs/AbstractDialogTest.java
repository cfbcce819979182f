/*
 * Tests that AbstractDialog and AbstractDialog2 build their windows from one XML layout resource
 * and one resource bundle. They check localized text, sizes and positions, the default button,
 * Escape handling, the custom focus order, the owner taken from a KongWindow, and the TF controls.
 * Each test gets a fresh owner frame, which tearDown disposes. Tests that read sizes or positions
 * first show the window on the event thread through show.
 */
package com.tf.common.abs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tf.common.control.TFCheckBox;
import com.tf.common.control.TFMultiLineLabel;
import com.tf.common.control.TFTextField;
import com.tf.common.control.TFTitledPanel;
import com.tf.common.kong.Kong;
import com.tf.common.kong.KongWindow;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.After;
import org.junit.Test;

public class AbstractDialogTest {

	/**
	 * The layout is a class-path resource path with slashes and the bundle a dotted base name;
	 * both are package-private so ComponentFactoryTest can load the same bundle.
	 */
	static final String LAYOUT = "com/tf/common/abs/dialog.xml";
	static final String BUNDLE = "com.tf.common.abs.dialog";

	private final JFrame owner = new JFrame();

	@After
	public void tearDown() {
		owner.dispose();
	}

	/**
	 * invokeAndWait blocks the test thread until setVisible has returned on the event dispatch
	 * thread, so the bounds read afterwards belong to the shown window.
	 */
	static void show(Window window) throws Exception {
		SwingUtilities.invokeAndWait(() -> window.setVisible(true));
	}

	/** Presses Escape as the root pane binds it. */
	static void pressEscape(JRootPane rootPane) throws Exception {
		// Finds the action key that the root pane binds to Escape for any focused descendant, then
		// runs that action on the event thread, so the binding is tested without keyboard focus;
		// if Escape is unbound the lookup yields null and the call fails the test.
		Object key = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.get(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
		SwingUtilities.invokeAndWait(() -> rootPane.getActionMap().get(key)
				.actionPerformed(new ActionEvent(rootPane, ActionEvent.ACTION_PERFORMED, "escape")));
	}

	@Test
	public void dialogIsBuiltFromLayoutAndBundle() throws Exception {
		AbstractDialog dialog = new AbstractDialog(owner);
		// The test's own class loader finds both the layout and the English bundle on the test
		// class path.
		dialog.loadLayoutWithLocale(LAYOUT, BUNDLE, Locale.ENGLISH, getClass().getClassLoader());
		show(dialog);

		assertEquals("Format", dialog.getTitle());
		JButton ok = (JButton) dialog.getItemByName("ok");
		JButton cancel = (JButton) dialog.getItemByName("cancel");
		assertEquals("OK", ok.getText());
		// getNameOf is the reverse of getItemByName and maps a component back to its layout name.
		assertEquals("ok", dialog.getNameOf(ok));
		assertTrue(dialog.getNames().contains("cancel"));
		assertSame(ok, dialog.getRootPane().getDefaultButton());

		// The width attribute is the preferred width, not a column span; the group widens both.
		assertTrue(ok.getWidth() >= 80);
		// Both buttons must end up the same width, and cancel must start at or after ok's right
		// edge, so they cannot overlap.
		assertEquals(ok.getWidth(), cancel.getWidth());
		assertTrue(cancel.getX() >= ok.getX() + ok.getWidth());
		JCheckBox bold = (JCheckBox) dialog.getItemByName("bold");
		JCheckBox underlined = (JCheckBox) dialog.getItemByName("underlined");
		assertEquals(underlined.getSize(), bold.getSize());

		// Selecting right after left must clear left, which only holds if the layout puts the two
		// radio buttons in one group.
		JRadioButton left = (JRadioButton) dialog.getItemByName("left");
		left.setSelected(true);
		((JRadioButton) dialog.getItemByName("right")).setSelected(true);
		assertFalse(left.isSelected());

		JLabel label = (JLabel) dialog.getItemByName("nameLabel");
		JTextField name = (JTextField) dialog.getItemByName("name");
		assertEquals("Name:", label.getText());
		// The field must sit to the right of its label, with no overlap.
		assertTrue(name.getX() >= label.getX() + label.getWidth());
		// The layout links the name field's next focus to ok.
		assertSame(ok, name.getNextFocusableComponent());

		pressEscape(dialog.getRootPane());
		assertFalse(dialog.isVisible());
	}

	/**
	 * buildFocusOrder must run after the layout is loaded; focusNext and focusPrevious take and
	 * return layout names and wrap around, so the order here is name, ok, cancel.
	 */
	@Test
	public void customFocusOrderFollowsLinksAndSkipsDisabled() {
		AbstractDialog dialog = new AbstractDialog(owner);
		dialog.loadLayoutWithLocale(LAYOUT, BUNDLE, Locale.ENGLISH, getClass().getClassLoader());
		dialog.buildFocusOrder();

		assertEquals("name", dialog.getFirstFocus());
		assertEquals("ok", dialog.focusNext("name"));
		((JComponent) dialog.getItemByName("cancel")).setEnabled(false);
		// With cancel disabled, the step after ok skips it and wraps back to name, and the step
		// before name wraps to ok.
		assertEquals("name", dialog.focusNext("ok"));
		assertEquals("ok", dialog.focusPrevious("name"));

		// With every entry disabled there is no target.
		((JComponent) dialog.getItemByName("name")).setEnabled(false);
		((JComponent) dialog.getItemByName("ok")).setEnabled(false);
		assertNull(dialog.focusNext("name"));
		assertNull(dialog.focusPrevious("name"));
		// The same all-disabled case for the frame class, which names the same steps
		// loadWithLocale, computeFocusOrder, nextFocus, previousFocus and getItem.
		AbstractDialog2 frame = new AbstractDialog2();
		frame.loadWithLocale(LAYOUT, BUNDLE, Locale.ENGLISH, getClass().getClassLoader());
		frame.computeFocusOrder();
		for (String id : new String[] { "name", "ok", "cancel" }) {
			((JComponent) frame.getItem(id)).setEnabled(false);
		}
		assertNull(frame.nextFocus("name"));
		assertNull(frame.previousFocus("name"));
		// The frame has no owner, so tearDown does not dispose it.
		frame.dispose();
	}

	/**
	 * Without a bundle, the title and the button text come out as empty strings.
	 */
	@Test
	public void layoutWithoutResourcesLeavesStringsEmpty() {
		AbstractDialog dialog = new AbstractDialog(owner);
		dialog.loadLayout(LAYOUT);

		assertEquals("", dialog.getTitle());
		assertEquals("", ((JButton) dialog.getItemByName("ok")).getText());
	}

	@Test
	public void frameIsBuiltFromLayoutAndBundle() throws Exception {
		AbstractDialog2 frame = new AbstractDialog2();
		frame.loadWithLocale(LAYOUT, BUNDLE, Locale.ENGLISH, getClass().getClassLoader());
		show(frame);

		assertEquals("Format", frame.getTitle());
		JButton ok = (JButton) frame.getItem("ok");
		assertEquals("OK", ok.getText());
		assertEquals("ok", frame.getId(ok));
		assertTrue(frame.getComponentIds().contains("cancel"));
		assertSame(ok, frame.getRootPane().getDefaultButton());
		// The exact class is compared, so "bold" must yield a plain JCheckBox here and not a
		// subclass.
		assertEquals(frame.getItem("bold").getClass(), javax.swing.JCheckBox.class);
		assertEquals(((JComponent) frame.getItem("bold")).getSize(), ((JComponent) frame.getItem("underlined")).getSize());

		pressEscape(frame.getRootPane());
		assertFalse(frame.isVisible());
		frame.dispose();
	}

	/**
	 * The local class named Window shadows java.awt.Window inside this method; it returns no Kong
	 * and hands out a separate dialog as the owner for new dialogs.
	 */
	@Test
	public void kongWindowsDialogOwnerOwnsTheDialog() {
		JDialog ownerDialog = new JDialog(owner);
		class Window extends JFrame implements KongWindow {
			public Kong getKong() {
				return null;
			}

			public java.awt.Window getDialogOwner() {
				return ownerDialog;
			}
		}
		Window kongWindow = new Window();
		// The KongWindow cast selects that constructor, which takes the window's getDialogOwner as
		// the owner instead of the window itself.
		assertSame(ownerDialog, new AbstractDialog((KongWindow) kongWindow, "Find", true).getOwner());
		// The boolean argument sets the dialog's modality.
		assertTrue(new AbstractDialog((KongWindow) kongWindow, true).isModal());
		kongWindow.dispose();
	}

	@Test
	public void tfControlsTakeTheirTextFromTheLayout() throws Exception {
		AbstractDialog dialog = new AbstractDialog(owner, "", false);
		dialog.loadLayoutWithLocale(LAYOUT, BUNDLE, Locale.ENGLISH, getClass().getClassLoader());
		show(dialog);

		TFTitledPanel options = (TFTitledPanel) dialog.getItemByName("options");
		// The panel's title is drawn by its TitledBorder, so the localized text is read from the
		// border.
		assertEquals("Options", ((TitledBorder) options.getBorder()).getTitle());
		assertEquals("Underlined text", ((TFCheckBox) dialog.getItemByName("underlined")).getText());
		assertTrue(((TFTextField) dialog.getItemByName("name")).isEditable());
		TFMultiLineLabel note = (TFMultiLineLabel) dialog.getItemByName("note");
		assertEquals("First line\nSecond line", note.getText());
		// The label must be at least two font heights tall, so its two lines are laid out rather
		// than joined into one.
		assertTrue(note.getHeight() >= 2 * note.getFontMetrics(note.getFont()).getHeight());
		dialog.dispose();
	}
}
