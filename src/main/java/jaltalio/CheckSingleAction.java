/*
 * Marks the tree's selected rows as reviewed by passing the current selection to a new
 * SetReviewedAction and running it at once.
 */
package jaltalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Marks the selected rows of the model tree as reviewed.
 */
class CheckSingleAction extends AbstractAction {
	final DiffController controller;

	CheckSingleAction(DiffController controller, String name) {
		super(name);
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ModelTreePanel tree = controller.getModelTreeView().getTreeHolder();
		// With false as the third argument, only the selected rows are marked, not the rows below
		// them.
		new SetReviewedAction(controller, true, false, tree.getTree(), tree.getSelectedPaths()).actionPerformed(e);
	}
}
