package jaltalio;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * Redraws the model tree when rows of its model change in place.
 */
class TreeModelSyncListener implements TreeModelListener {
	final ModelTreeView view;

	TreeModelSyncListener(ModelTreeView view) {
		this.view = view;
	}

	@Override
	public void treeNodesChanged(TreeModelEvent e) {
		view.getRoot().repaint();
	}

	@Override
	public void treeNodesInserted(TreeModelEvent e) {
		view.getRoot().repaint();
	}

	@Override
	public void treeNodesRemoved(TreeModelEvent e) {
		view.getRoot().repaint();
	}

	@Override
	public void treeStructureChanged(TreeModelEvent e) {
		view.getRoot().repaint();
	}
}
