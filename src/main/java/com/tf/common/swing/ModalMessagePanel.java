package com.tf.common.swing;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The panel that a glass-pane modal shows: a title, the content and a Cancel button.
 */
public class ModalMessagePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JLabel title = new JLabel();
	private final JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
	private Container content;

	public ModalMessagePanel() {
		super(new BorderLayout(0, 8));
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(UIManager.getColor("controlShadow")),
				BorderFactory.createEmptyBorder(8, 8, 8, 8)));
		add(title, BorderLayout.NORTH);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		buttons.setOpaque(false);
		buttons.add(cancelButton);
		add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * Shows the container in the middle of the panel, in place of the one shown before.
	 */
	public void setContent(Container newContent) {
		if (content != null) {
			remove(content);
		}
		content = newContent;
		if (newContent != null) {
			add(newContent, BorderLayout.CENTER);
		}
		revalidate();
	}

	/**
	 * @param text the title, or null for none
	 */
	public void setTitleText(String text) {
		title.setText(text);
	}

	public void setCloseEnabled(boolean enabled) {
		cancelButton.setEnabled(enabled);
	}

	public AbstractButton getCancelButton() {
		return cancelButton;
	}

	public void setContentVisible(boolean visible) {
		if (content != null) {
			content.setVisible(visible);
		}
	}
}
