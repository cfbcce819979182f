package com.tf.common.net.login.session;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

class ProgressPanel extends JPanel {
	private JLabel messageLabel;
	private JLabel iconLabel;
	private ImageIcon progressIcon;

	final LoginPanel owner;

	ProgressPanel(LoginPanel owner) {
		this.owner = owner;

		setOpaque(false);
		setLayout(new BorderLayout());
		URL url = getClass().getClassLoader().getResource("com/tf/common/images/progress.gif"); //$NON-NLS-1$
		progressIcon = new ImageIcon(url);
		iconLabel = new JLabel(progressIcon);
		// Starts with empty text; setProgress fills it in.
		messageLabel = new JLabel("", JLabel.LEFT); //$NON-NLS-1$
		messageLabel.setForeground(new Color(0, 153, 255));
		messageLabel.setVerticalAlignment(JLabel.CENTER);
		messageLabel.setHorizontalTextPosition(JLabel.LEFT);
		// "After" is the line-end side of BorderLayout, so the icon sits after the message.
		add("After", iconLabel); //$NON-NLS-1$
		add("Center", messageLabel); //$NON-NLS-1$

		setPreferredSize(new Dimension(200, 40));
	}

	/**
	 * @param message
	 *            the message to display along with the progress icon
	 * @param progress
	 *            if true the progress icon is animated, otherwise the icon is
	 *            blank
	 */
	void setProgress(String message, boolean progress) {
		// With progress false the icon is removed, leaving only the message.
		messageLabel.setText(message);

		ImageIcon icon = null;
		if (progress)
			icon = progressIcon;
		iconLabel.setIcon(icon);
	}
}
