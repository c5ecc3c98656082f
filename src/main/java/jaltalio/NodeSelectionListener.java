package jaltalio;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Explains the lead selected row in the info panel, lists it in the attribute and base tabs and
 * shows it in the open diagram views.
 */
class NodeSelectionListener implements TreeSelectionListener {
	final DiffController controller;

	NodeSelectionListener(DiffController controller) {
		this.controller = controller;
	}

	@Override
	public void valueChanged(TreeSelectionEvent e) {
		DiffItem item = controller.getModelTreeView().getLeadSelectedNode();
		controller.infoPanel.showItem(item);
		controller.diffSession.refresh();
		controller.ancestorPanel.refresh();
		if (item != null && controller.getSource().isReviewMode()) {
			DiffViewer.getInstance().updateDiff(controller, item);
		}
	}
}
