/*
 * Redoes through the workspace's shared undo manager; a runtime failure goes to the controller's
 * error display instead of propagating.
 */
package jaltalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Redoes the last undone merge of the results window, which then shows it merged. A failure is
 * shown to the user.
 */
class RedoMergeAction extends AbstractAction {
	final DiffController controller;

	RedoMergeAction(DiffController controller, String name) {
		super(name);
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			Workspace.get().getUndoManager().redo();
		} catch (RuntimeException ex) {
			controller.showUndoRedoError(ex);
		}
		// Runs whether or not the redo failed, so the view matches the undo manager either way.
		controller.updateState();
		controller.updateAfterMerge(null);
	}
}
