package jaltalio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the results window when the user asks to and confirms.
 */
class WindowCloseListener extends WindowAdapter {
	final DiffController controller;

	WindowCloseListener(DiffController controller) {
		this.controller = controller;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		controller.closeIfConfirmed();
	}
}
