package com.tf.common.control;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;

import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import com.tf.common.kong.Kong;

/**
 * The product box shown on the glass pane of a Kong's root pane instead of in a dialog. The pane
 * covers the window and takes its mouse events until the OK button closes it.
 */
public class ProductPane extends JPanel {

	private static final long serialVersionUID = 1L;

	private final Kong kong;
	private Component savedGlassPane;

	public ProductPane(Kong kong, Image applicationIcon, Color headerBoxColor, String productName) {
		super(new GridBagLayout());
		this.kong = kong;
		setOpaque(false);
		JPanel content = ProductDialog.createContent(applicationIcon, headerBoxColor, productName, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				display(false);
			}
		});
		content.setBorder(new LineBorder(Color.GRAY));
		add(content);
		addMouseListener(new MouseAdapter() {
		});
	}

	/**
	 * Shows the pane as the glass pane of the Kong's root pane, or hides it and puts the
	 * previous glass pane back.
	 */
	public void display(boolean show) {
		JRootPane rootPane = SwingUtilities.getRootPane((Component) kong);
		if (show) {
			savedGlassPane = rootPane.getGlassPane();
			rootPane.setGlassPane(this);
			setVisible(true);
		} else {
			setVisible(false);
			rootPane.setGlassPane(savedGlassPane);
		}
		rootPane.revalidate();
		rootPane.repaint();
	}
}
