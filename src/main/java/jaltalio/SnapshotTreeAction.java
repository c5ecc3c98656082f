/*
 * Runs a snapshot for the rows selected in the model tree. Each event reads the current tree and
 * selection from the controller and hands them, with the controller's source, model source and
 * highlight action, to a new SnapshotAction.
 */
package jaltalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Generates the snapshot of the row selected in the model tree of the results window.
 */
class SnapshotTreeAction extends AbstractAction {
	final DiffController controller;

	SnapshotTreeAction(DiffController controller, String name) {
		super(name);
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ModelTreePanel tree = controller.getModelTreeView().getTreeHolder();
		// A fresh SnapshotAction per event captures the selection at that moment, not the
		// selection when this action was built.
		new SnapshotAction(controller, controller.getSource(), controller.modelSource, controller.getHiliteChangesAction(),
				tree.getTree(), tree.getSelectedPaths()).actionPerformed(e);
	}
}
