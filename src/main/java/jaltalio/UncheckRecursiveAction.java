package jaltalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Marks the selected rows of the model tree as unreviewed, with all rows below them.
 */
class UncheckRecursiveAction extends AbstractAction {
	final DiffController controller;

	UncheckRecursiveAction(DiffController controller, String name) {
		super(name);
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ModelTreePanel tree = controller.getModelTreeView().getTreeHolder();
		new SetReviewedAction(controller, false, true, tree.getTree(), tree.getSelectedPaths()).actionPerformed(e);
	}
}
