/*
 * Action that moves the model tree selection back to the previous conflict row.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects the previous row in conflict of the model tree before the lead selected row.
 */
class PrevConflictListener implements ActionListener {
	final DiffController controller;
	final ModelTreeView view;

	PrevConflictListener(DiffController controller, ModelTreeView view) {
		this.controller = controller;
		this.view = view;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Differs from PrevDiffListener only in the last argument, true, which limits the step to
		// conflict rows.
		NextDiffListener.step(controller, view, false, true);
	}
}
