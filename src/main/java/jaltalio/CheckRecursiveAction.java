/*
 * Marks the tree's selected rows as reviewed, along with everything below them, by passing the
 * current selection to a new SetReviewedAction and running it at once.
 */
package jaltalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Marks the selected rows of the model tree as reviewed, with all rows below them.
 */
class CheckRecursiveAction extends AbstractAction {
	final DiffController controller;

	CheckRecursiveAction(DiffController controller, String name) {
		super(name);
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ModelTreePanel tree = controller.getModelTreeView().getTreeHolder();
		// The selection is read when the action fires. The third argument, true here, is the only
		// difference from the single-row action.
		new SetReviewedAction(controller, true, true, tree.getTree(), tree.getSelectedPaths()).actionPerformed(e);
	}
}
