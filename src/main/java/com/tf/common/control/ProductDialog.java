/*
 * Builds the modal product box: the constructor finds the owner window, sets the icon, and
 * installs the panel from createContent with an OK action that disposes the dialog. createContent
 * is static and takes the OK action as a parameter, so the same panel can be built apart from this
 * dialog. The constructor neither packs nor shows the dialog.
 */
package com.tf.common.control;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * The modal product box: a header box in the given color with the application icon and the
 * product name, and an OK button that closes it.
 */
public class ProductDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public ProductDialog(Component parent, Image applicationIcon, Color headerBoxColor, String productName) {
		// A null parent or a Window is used as the owner as it is; any other component gives its
		// window ancestor, which is null when it is not in a window, leaving the dialog without an
		// owner.
		super(parent == null || parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent),
				productName, ModalityType.APPLICATION_MODAL);
		// Closing from the title bar disposes the dialog, just as the OK button does.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		if (applicationIcon != null) {
			setIconImage(applicationIcon);
		}
		setContentPane(createContent(applicationIcon, headerBoxColor, productName, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		}));
	}

	/**
	 * Builds the product box's content; the OK button runs okAction.
	 */
	static JPanel createContent(Image applicationIcon, Color headerBoxColor, String productName, ActionListener okAction) {
		// A null icon gives a label with the name only.
		JLabel nameLabel = new JLabel(productName, applicationIcon == null ? null : new ImageIcon(applicationIcon), JLabel.LEADING);
		nameLabel.setFont(nameLabel.getFont().deriveFont(Font.BOLD, 16f));
		nameLabel.setBorder(new EmptyBorder(16, 16, 16, 16));
		JPanel header = new JPanel(new BorderLayout());
		header.setBackground(headerBoxColor);
		header.add(nameLabel, BorderLayout.CENTER);

		// The OK text comes from the current look and feel, so it follows its locale.
		JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
		okButton.addActionListener(okAction);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		buttons.add(okButton);

		JPanel content = new JPanel(new BorderLayout());
		content.add(header, BorderLayout.NORTH);
		content.add(buttons, BorderLayout.SOUTH);
		return content;
	}
}
