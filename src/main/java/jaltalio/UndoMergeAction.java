package jaltalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Undoes the last merge of the results window, which then shows the difference again. A failure
 * is shown to the user.
 */
class UndoMergeAction extends AbstractAction {
	final DiffController controller;

	UndoMergeAction(DiffController controller, String name) {
		super(name);
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			Workspace.get().getUndoManager().undo();
		} catch (RuntimeException ex) {
			controller.showUndoRedoError(ex);
		}
		controller.updateState();
		controller.updateAfterMerge(null);
	}
}
