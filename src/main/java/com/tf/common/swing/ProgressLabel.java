/*
 * Label showing a progress image loaded from the class path, with a localized progress text
 * painted over it.
 */
package com.tf.common.swing;

import com.tf.common.util.ResourceStrings;

import java.awt.Graphics;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

@SuppressWarnings("serial")
public class ProgressLabel extends JLabel {
	
	private static final String progressText = ResourceStrings.getString("IDS_PROGRESSING");
	
	public ProgressLabel() {
		URL imgUrl = ModalGlassPane.class.getClassLoader().getResource("com/tf/common/images/img_progress.gif");
		setIcon(new ImageIcon(imgUrl));
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Drawn after the label paints, so the text sits over the icon at a fixed offset.
		g.drawString(progressText, 63, 40);
	}
}
