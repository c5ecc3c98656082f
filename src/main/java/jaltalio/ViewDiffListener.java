package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the diagrams of the selected row.
 */
class ViewDiffListener implements ActionListener {
	final DiffController controller;

	ViewDiffListener(DiffController controller) {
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
