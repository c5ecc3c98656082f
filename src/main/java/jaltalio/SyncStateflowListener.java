/*
 * Does for Stateflow what the Simulink listener does for blocks: it resolves the object selected
 * in the model session, finds its node in the diff tree and selects it. A null selection leaves
 * the view unchanged.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects the row of the object selected in Stateflow (sfgco) in the results tree.
 */
class SyncStateflowListener implements ActionListener {
	final DiffController controller;

	SyncStateflowListener(DiffController controller) {
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SelectionResolver resolver = new SelectionResolver();
		StateflowSelection selection = resolver.getSelectedObject(controller.modelSource.getSession());
		if (selection != null) {
			// Whatever findMatchingNode returns is passed to selectItem unchanged.
			controller.selectItem(resolver.findMatchingNode(selection, controller.source.getDiffRoot()));
		}
	}
}
