/*
 * An action that reads the tree and its selected paths from the controller's model tree panel at
 * the moment it fires. It then passes the same event to a new MergeTreeAction.
 */
package jaltalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Merges the rows below the selected rows of the model tree.
 */
class HierarchyMergeAction extends AbstractAction {
	final DiffController controller;

	HierarchyMergeAction(DiffController controller, String name) {
		super(name);
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ModelTreePanel tree = controller.getModelTreeView().getTreeHolder();
		new MergeTreeAction(controller, tree.getTree(), tree.getSelectedPaths()).actionPerformed(e);
	}
}
