package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the selected row's element of the right model in Stateflow.
 */
class SyncStateflowListener implements ActionListener {
	final DiffController controller;

	SyncStateflowListener(DiffController controller) {
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DiffItem item = controller.getModelTreeView().getLeadSelectedNode();
		if (item != null) {
			controller.display(item, ModelRole.Contributor);
		}
	}
}
