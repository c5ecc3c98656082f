/*
 * On each action, asks a new SelectionResolver for the block path selected in the model session,
 * finds the matching node under the diff root and selects it through the controller. Nothing
 * happens when no block is selected.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects the row of the block selected in Simulink (gcb) in the results tree.
 */
class SyncSimulinkListener implements ActionListener {
	final DiffController controller;

	SyncSimulinkListener(DiffController controller) {
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SelectionResolver resolver = new SelectionResolver();
		BlockPath path = resolver.getSelectedPath(controller.modelSource.getSession());
		if (path != null) {
			// Whatever findNodeForSelection returns is passed to selectItem unchanged.
			controller.selectItem(resolver.findNodeForSelection(path, controller.source.getDiffRoot()));
		}
	}
}
