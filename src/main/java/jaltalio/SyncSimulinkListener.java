package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the selected row's element of the left model in Simulink.
 */
class SyncSimulinkListener implements ActionListener {
	final DiffController controller;

	SyncSimulinkListener(DiffController controller) {
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DiffItem item = controller.getModelTreeView().getLeadSelectedNode();
		if (item != null) {
			controller.display(item, ModelRole.Target);
		}
	}
}
