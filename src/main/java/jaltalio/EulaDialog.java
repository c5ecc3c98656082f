/*
 * Builds the whole dialog in the constructor and reads the file once. Each button stores its
 * choice in result and disposes the dialog, which ends the modal setVisible call inside getResult.
 */
package jaltalio;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.component.l10n.messages.ComponentMessageKey;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * Modal dialog showing the end user license agreement from a text file. {@link #getResult()}
 * shows it and tells whether the user accepted. When the file cannot be read, the dialog says so
 * and only declining is possible.
 */
@SuppressWarnings("serial")
public class EulaDialog extends JDialog {

	private static final Logger LOG = LoggerFactory.getLogger(EulaDialog.class);

	/**
	 * Null until a button is pressed, and it stays null when the window is closed any other way.
	 */
	private DialogResult result;

	public EulaDialog(Window owner, File eulaFile) {
		super(owner, Localizer.lookupMessage(MessageKey.title_dlg_eula), Dialog.ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		String text = null;
		try {
			// Any read failure is logged and leaves text null; this includes bytes that are not
			// valid UTF-8 and runtime exceptions.
			text = Files.readString(eulaFile.toPath(), StandardCharsets.UTF_8);
		} catch (IOException | RuntimeException ex) {
			LOG.error("Unable to read EULA file: " + eulaFile, ex);
		}
		JTextArea textArea = new JTextArea(text != null ? text
				: Localizer.lookupMessage(MessageKey.msg_err_eula_cannot_be_loaded));
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		// The caret is placed at 0 so the scroll pane opens at the top of the text.
		textArea.setCaretPosition(0);
		JScrollPane scroll = new JScrollPane(textArea);
		scroll.setPreferredSize(new Dimension(600, 450));

		JButton acceptButton = new JButton(Localizer.lookupMessage(MessageKey.btn_accept_eula));
		// Accept is disabled when the text did not load, which leaves declining as the only
		// answer.
		acceptButton.setEnabled(text != null);
		acceptButton.addActionListener(e -> close(DialogResult.ACCEPT));
		JButton declineButton = new JButton(Localizer.lookupMessage(ComponentMessageKey.cancel));
		declineButton.addActionListener(e -> close(DialogResult.DECLINE));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(acceptButton);
		buttons.add(declineButton);

		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(new JLabel(Localizer.lookupMessage(MessageKey.msg_dlg_eula_instructions)), BorderLayout.NORTH);
		content.add(scroll, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		// Decline is the default button, so pressing Enter declines.
		getRootPane().setDefaultButton(declineButton);
		// pack runs first so that setLocationRelativeTo centres the dialog at its final size.
		pack();
		setLocationRelativeTo(owner);
	}

	private void close(DialogResult choice) {
		result = choice;
		dispose();
	}

	/**
	 * Shows the dialog, if it has not been answered yet, and waits for the user. Closing the
	 * window counts as declining.
	 */
	public DialogResult getResult() {
		if (result == null) {
			// Application-modal, so this call blocks until close or the window's own close
			// disposes the dialog. A later call after an answer returns that answer without
			// showing the dialog again.
			setVisible(true);
		}
		return result == null ? DialogResult.DECLINE : result;
	}
}
