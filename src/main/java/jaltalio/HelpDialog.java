/*
 * An application-modal dialog holding a read-only HTML editor pane inside a scroll pane. Callers
 * set the HTML with setContent and then show the dialog.
 */
package jaltalio;

import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * Modal dialog showing the HTML usage help of the program.
 */
@SuppressWarnings("serial")
public class HelpDialog extends JDialog {

	private final JEditorPane pane = new JEditorPane("text/html", "");

	public HelpDialog(Window owner) {
		super(owner, Localizer.lookupMessage(MessageKey.command_line_options_menu_title),
				Dialog.ModalityType.APPLICATION_MODAL);
		// Closing the dialog disposes the window and frees its native resources.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		pane.setEditable(false);
		setContentPane(new JScrollPane(pane));
	}

	/**
	 * Shows the given HTML, scrolled to its start.
	 */
	public void setContent(String html) {
		pane.setText(html);
		// The caret is moved to offset 0 so the pane scrolls to the start of the new text.
		pane.setCaretPosition(0);
	}
}
