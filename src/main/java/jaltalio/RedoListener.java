/*
 * Forwards every undoable edit reported to it to the controller's updateRedo, so the redo state is
 * refreshed each time an edit is posted.
 */
package jaltalio;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

/**
 * Brings the redo action of the results window up to date after each merge.
 */
class RedoListener implements UndoableEditListener {
	final DiffController controller;

	RedoListener(DiffController controller) {
		this.controller = controller;
	}

	@Override
	public void undoableEditHappened(UndoableEditEvent e) {
		controller.updateRedo();
	}
}
