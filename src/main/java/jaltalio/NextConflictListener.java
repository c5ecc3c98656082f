/*
 * Action that moves the selection forward to the next conflicting row, through the step routine of
 * NextDiffListener.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects the next row in conflict of the model tree after the lead selected row.
 */
class NextConflictListener implements ActionListener {
	final DiffController controller;
	final ModelTreeView view;

	NextConflictListener(DiffController controller, ModelTreeView view) {
		this.controller = controller;
		this.view = view;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Both forward and conflicts are true, so only rows in the CONFLICT state are taken.
		NextDiffListener.step(controller, view, true, true);
	}
}
