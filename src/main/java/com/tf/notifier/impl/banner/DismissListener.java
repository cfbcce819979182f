package com.tf.notifier.impl.banner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listens to mouse clicks to dismiss the banner from the screen.
 * 
 */
class DismissListener extends MouseAdapter {
	private final BannerWindow banner;

	/**
	 * Constructs a new DismissListener.
	 * 
	 * @param banner
	 *            the BannerWindow to dismiss when it is clicked.
	 */
	DismissListener(BannerWindow banner) {
		this.banner = banner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Any click anywhere on the window disposes it at once; the listener holds no state and is
		// not removed, so a disposed banner can be shown again.
		banner.dispose();
	}
}
