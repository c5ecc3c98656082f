/*
 * Builds a dialog with the header at the top, a content panel in the middle for the caller to
 * fill, and OK and Cancel at the bottom. Every way of closing ends in onResult: both buttons,
 * Enter through the default button, and the window's close box. A subclass that overrides onResult
 * therefore sees every close with its result code.
 */
package jaltalio;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * A dialog with a header (title, message and icon), a content panel and OK and Cancel buttons.
 * Closing it gives the result 0 for Cancel or the window's close button, and 1 for OK.
 */
@SuppressWarnings("serial")
public class ConfigDialog extends JDialog {

	/** The header of the dialog: a bold title over a message, with an icon on the right. */
	public static class Header extends JPanel {
		private final JLabel titleLabel = new JLabel();
		private final JLabel messageLabel = new JLabel();
		private final JLabel iconLabel = new JLabel();

		Header() {
			// Leaves gaps of 8 pixels across and 4 down between the title, message and icon
			// regions.
			super(new BorderLayout(8, 4));
			setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
			titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
			add(titleLabel, BorderLayout.NORTH);
			add(messageLabel, BorderLayout.CENTER);
			add(iconLabel, BorderLayout.EAST);
		}

		public void setTitle(String title) {
			titleLabel.setText(title);
		}

		/** A null title or message keeps the one shown. */
		public void setTitleAndMessage(String title, String message) {
			if (title != null) {
				setTitle(title);
			}
			if (message != null) {
				messageLabel.setText(message);
			}
		}

		public void setIcon(Icon icon) {
			iconLabel.setIcon(icon);
		}
	}

	private final Header header = new Header();
	private final JPanel contentPanel = new JPanel();

	public ConfigDialog(Window parent, String title, Dialog.ModalityType modality) {
		super(parent, title, modality);
		// The button texts come from the look and feel's option pane strings, so they follow its
		// locale.
		JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
		okButton.addActionListener(e -> onResult(1));
		JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
		cancelButton.addActionListener(e -> onResult(0));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		// Pressing Enter in the dialog presses OK, which gives result 1.
		getRootPane().setDefaultButton(okButton);

		// Swing does not close the window itself; the listener below routes the close box to
		// onResult(0), so closing that way runs the same code as the Cancel button.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				onResult(0);
			}
		});
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(header, BorderLayout.NORTH);
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	public Header getHeader() {
		return header;
	}

	public JPanel getContentPanel() {
		return contentPanel;
	}

	/** Closes the dialog with the result: 0 for Cancel, 1 for OK. */
	protected void onResult(int result) {
		// The base class only disposes; a subclass that needs the result overrides this method.
		dispose();
	}
}
