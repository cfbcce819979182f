package com.tf.common.control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Timer;

/**
 * Repeats a spin button while the mouse holds it down: pressing starts the timer, whose ticks
 * the spin control steps on; releasing or leaving the button stops it.
 */
class ButtonRepeater extends MouseAdapter implements ActionListener {

	/** Milliseconds before the first repeat. */
	static final int INITIAL_DELAY = 400;

	/** Milliseconds between repeats. */
	static final int REPEAT_DELAY = 60;

	private final TFSpinControl spinControl;

	private final Timer timer = new Timer(REPEAT_DELAY, null);

	ButtonRepeater(TFSpinControl spinControl) {
		this.spinControl = spinControl;
		timer.setInitialDelay(INITIAL_DELAY);
	}

	Timer getTimer() {
		return timer;
	}

	/**
	 * The button's own click ends any repeat.
	 */
	public void actionPerformed(ActionEvent e) {
		timer.stop();
	}

	public void mousePressed(MouseEvent e) {
		if (spinControl.isEnabled()) {
			timer.restart();
		}
	}

	public void mouseReleased(MouseEvent e) {
		spinControl.stopRepeaters();
	}

	public void mouseExited(MouseEvent e) {
		spinControl.stopRepeaters();
	}
}
