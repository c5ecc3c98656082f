/*
 * Reacts to a selection change in the model tree. It updates the info panel and refreshes the
 * session, base and review panels, and in review mode it also passes the row to the diff viewer.
 */
package jaltalio;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Explains the lead selected row in the info panel, shows the selection in the attribute, base and
 * review tabs, and shows the row in the open diagram views.
 */
class NodeSelectionListener implements TreeSelectionListener {
	final DiffController controller;

	NodeSelectionListener(DiffController controller) {
		this.controller = controller;
	}

	@Override
	public void valueChanged(TreeSelectionEvent e) {
		// The row may be null when the selection was cleared; the info panel then receives null.
		DiffItem item = controller.getModelTreeView().getLeadSelectedNode();
		controller.infoPanel.showItem(item);
		controller.diffSession.refresh();
		controller.ancestorPanel.refresh();
		controller.auditingPanel.refresh();
		// The viewer is updated only for an actual row, and only in review mode.
		if (item != null && controller.getSource().isReviewMode()) {
			DiffViewer.getInstance().updateDiff(controller, item);
		}
	}
}
