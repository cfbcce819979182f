/*
 * Tests TFSpinControl by reaching its package-private parts directly: the buttons, text field,
 * unit label and panel, popup menu and repeat timer. Every step on the component runs on the event
 * thread through onEdt. The events list records each value, number and selection event in order,
 * so one string comparison checks the whole sequence. key sends key events straight to the text
 * field's listeners, so no focus is needed.
 */
package com.tf.common.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.datatransfer.StringSelection;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class TFSpinControlTest {

	/**
	 * A field rather than a local, because the lambdas passed to onEdt assign it.
	 */
	private TFSpinControl spin;

	private final List<String> events = new ArrayList<String>();

	/**
	 * Buttons, arrow keys, typing, paste and auto-repeat within min and max; the unit's
	 * drop-down; the three listener kinds.
	 */
	@Test
	public void editsANumberWithAUnit() throws Exception {
		JFrame frame = new JFrame();
		try {
			onEdt(() -> {
				spin = new TFSpinControl();
				// The listeners are added after setValue(8), so that call fires nothing; the
				// events start with the first button click.
				spin.setMaximum(10);
				spin.setValue(8);
				spin.addValueListener(e -> events.add("value " + e.getValue()));
				spin.addNumberListener(e -> events.add("number " + e.getValue()));
				spin.addSelectionListener(e -> events.add("item " + e.getIndex() + " " + e.getItem()));
				frame.add(spin);
				frame.pack();
				frame.setVisible(true);

				// 8 becomes 9, then 10, and the third click stays clamped at 10 but still fires a
				// value event.
				spin.upButton.doClick();
				spin.upButton.doClick();
				spin.upButton.doClick();
				assertEquals(10, spin.getValue(), 0);
				key(KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
				assertEquals(9, spin.getValue(), 0);
				spin.downButton.doClick();
				assertEquals(8, spin.getValue(), 0);

				// Typed text beyond the maximum is clamped at once.
				spin.textField.setText("25");
				key(KeyEvent.VK_5, '5');
				assertEquals("10", spin.getText());
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("3"), null);
				spin.textField.paste();
				assertEquals(3, spin.getValue(), 0);
				// Losing focus is what fires the number listener, as "number 3.0" in the sequence
				// shows.
				for (FocusListener l : spin.textField.getFocusListeners()) {
					l.focusLost(new FocusEvent(spin.textField, FocusEvent.FOCUS_LOST));
				}

				spin.setUnit("cm");
				spin.setUnitVisible(true);
				spin.setItems(new String[] { "cm", "mm" });
				spin.unitLabel.dispatchEvent(new MouseEvent(spin.unitLabel, MouseEvent.MOUSE_PRESSED,
						0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
				assertTrue(spin.popupMenu.isVisible());
				((JMenuItem) spin.popupMenu.getComponent(1)).doClick();
				assertEquals("mm", spin.getDisplayText());
				assertEquals("mm", spin.unitLabel.getText());

				// A visible unit set to null takes no width.
				spin.setUnit(null);
				spin.doLayout();
				assertEquals(0, spin.unitPanel.getWidth());
			});
			// The sequence traced: three up clicks give 9, 10, 10; Down gives 9; the down button
			// gives 8; typing "25" clamps to 10; paste gives 3; focus loss fires number 3;
			// choosing item 1 fires "item 1 mm".
			assertEquals("[value 9.0, value 10.0, value 10.0, value 9.0, value 8.0, value 10.0,"
					+ " value 3.0, number 3.0, item 1 mm]", events.toString());

			// Held down, the button repeats until it is let go.
			onEdt(() -> spin.upButton.dispatchEvent(new MouseEvent(spin.upButton,
					MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1)));
			// Holding the button for the initial delay plus ten repeat intervals gives enough
			// ticks to climb from 3 to the maximum, so the value ends clamped at 10.
			Thread.sleep(ButtonRepeater.INITIAL_DELAY + 10 * ButtonRepeater.REPEAT_DELAY);
			onEdt(() -> spin.upButton.dispatchEvent(new MouseEvent(spin.upButton,
					MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1)));
			onEdt(() -> {
				assertEquals(10, spin.getValue(), 0);
				assertFalse(spin.upRepeater.getTimer().isRunning());
			});
		} finally {
			onEdt(() -> frame.dispose());
		}
	}

	/** With snap on, a step lands on the next multiple of the step in its own direction. */
	@Test
	public void snapStepsToTheNextMultiple() throws Exception {
		onEdt(() -> {
			spin = new TFSpinControl();
			spin.setMinimum(-10);
			spin.setStep(2);
			spin.setSnapToStep(true);
			// Each row is {start, direction, expected}: 9 down gives 8, 5 up gives 6, 8 up moves
			// past its own multiple to 10, -5 up gives -4 and -1 down gives -2; the minimum of -10
			// makes the negative cases possible.
			double[][] cases = { { 9, -1, 8 }, { 5, 1, 6 }, { 8, 1, 10 }, { -5, 1, -4 }, { -1, -1, -2 } };
			for (double[] c : cases) {
				spin.setValue(c[0]);
				if (c[1] > 0) {
					spin.stepUp();
				} else {
					spin.stepDown();
				}
				assertEquals(c[0] + " stepped " + c[1], c[2], spin.getValue(), 0);
			}
		});
	}

	/** Decimal mode: steps of a half, text with too many decimals is rounded to the places. */
	@Test
	public void decimalPlacesRoundTheValue() throws Exception {
		onEdt(() -> {
			spin = new TFSpinControl();
			spin.setIntegerMode(false);
			spin.setDecimalPlaces(1);
			spin.setStep(0.5);
			spin.setValue(1);
			spin.stepUp();
			assertEquals(1.5, spin.getValue(), 0);
			spin.textField.setText("1.25");
			key(KeyEvent.VK_5, '5');
			// With one decimal place, the typed 1.25 is rounded to 1.3.
			assertEquals(1.3, spin.getValue(), 0);
			// -3 lies below the minimum, which this test leaves unset, so the value comes out 0.
			spin.setValue(-3);
			assertEquals(0, spin.getValue(), 0);
		});
	}

	/** Enabling again adds no second repeat listener, so one tick is still one step. */
	@Test
	public void enablingTwiceKeepsOneStepPerTick() throws Exception {
		onEdt(() -> {
			spin = new TFSpinControl();
			spin.setValue(1);
			spin.setEnabled(false);
			spin.setEnabled(true);
			spin.setEnabled(true);
			// Fires each of the timer's listeners once; a single listener moves 1 to 2, while a
			// duplicate added by the second enable would give 3.
			for (ActionListener l : spin.upRepeater.getTimer().getActionListeners()) {
				l.actionPerformed(new ActionEvent(spin.upRepeater.getTimer(), 0, null));
			}
			assertEquals(2, spin.getValue(), 0);
		});
	}

	/** A second list of items replaces the first in the drop-down. */
	@Test
	public void newItemsReplaceTheDropDown() throws Exception {
		onEdt(() -> {
			spin = new TFSpinControl();
			spin.setItems(new String[] { "a", "b", "c" });
			spin.setItems(new String[] { "x", "y" });
			// Only the two new items stay in the menu.
			assertEquals(2, spin.popupMenu.getComponentCount());
		});
	}

	/**
	 * Calls each key listener directly with a press and a release of the same key, with no
	 * timestamp or modifiers.
	 */
	private void key(int code, char c) {
		KeyEvent pressed = new KeyEvent(spin.textField, KeyEvent.KEY_PRESSED, 0, 0, code, c);
		KeyEvent released = new KeyEvent(spin.textField, KeyEvent.KEY_RELEASED, 0, 0, code, c);
		for (KeyListener l : spin.textField.getKeyListeners()) {
			l.keyPressed(pressed);
			l.keyReleased(released);
		}
	}

	/**
	 * invokeAndWait rethrows anything the task throws, wrapped in InvocationTargetException, so a
	 * failed assertion on the event thread still fails the test.
	 */
	private static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}
}
