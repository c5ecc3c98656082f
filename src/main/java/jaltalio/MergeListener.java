/*
 * Runs on the merge action: walks the tree view's selected rows and passes each one that
 * MatchRule.isMergeable accepts to the controller, in the order the view returns them.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Merges the selected rows that can be merged, one after the other.
 */
class MergeListener implements ActionListener {
	final DiffController controller;

	MergeListener(DiffController controller) {
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		for (DiffItem item : controller.getModelTreeView().getSelectedNodes()) {
			if (MatchRule.isMergeable(item)) {
				controller.merge(item);
			}
		}
	}
}
