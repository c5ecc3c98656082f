package jaltalio;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

/**
 * Brings the undo action of the results window up to date after each merge.
 */
class UndoMergeListener implements UndoableEditListener {
	final DiffController controller;

	UndoMergeListener(DiffController controller) {
		this.controller = controller;
	}

	@Override
	public void undoableEditHappened(UndoableEditEvent e) {
		controller.updateUndo();
	}
}
