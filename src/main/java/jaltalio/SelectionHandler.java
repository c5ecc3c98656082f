/*
 * Snapshots the selection in beginUpdate, and while updating makes accept reject selection events.
 * endUpdate restores the selection by item, mapping the saved items to paths in the current model.
 * getModelListener clears the saved items when the structure changes outside an update.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

/**
 * Keeps the selected rows of the model tree across a change of its filter: between beginUpdate
 * and endUpdate the selection events are held back, and at the end the rows selected before are
 * selected again where the tree still shows them.
 */
class SelectionHandler implements TreeSelectionFilter {
	final ModelTreePanel tree;
	private boolean updating;
	private List<DiffItem> selected;
	private TreePath[] before;

	SelectionHandler(ModelTreePanel tree) {
		this.tree = tree;
	}

	@Override
	public boolean accept(TreeSelectionEvent event) {
		return !updating;
	}

	public void beginUpdate() {
		selected = new ArrayList<DiffItem>();
		TreePath[] paths = before = tree.getSelectedPaths();
		if (paths != null) {
			for (TreePath path : paths) {
				// Rows of other types are not kept, so they are not selected again.
				if (path.getLastPathComponent() instanceof DiffItem) {
					selected.add((DiffItem) path.getLastPathComponent());
				}
			}
		}
		updating = true;
	}

	public void endUpdate() {
		if (selected != null && tree.getModel() != null) {
			// The rows selected before are put back unannounced, so that losing the hidden ones is
			// announced to the listeners even when none is left.
			tree.setSelectionPaths(before);
			updating = false;
			List paths = tree.getModel().pathsFor(selected);
			tree.setSelectionPaths((TreePath[]) paths.toArray(new TreePath[paths.size()]));
		}
		// updating is reset even when nothing was saved or the model is gone, so events are never
		// held back after endUpdate.
		updating = false;
		selected = null;
	}

	/**
	 * @return a listener that forgets the held selection when the rows are replaced outside an
	 *         update
	 */
	public TreeModelListener getModelListener() {
		return TreeStatusBinder.onStructureChanged(() -> {
			if (!updating) {
				// Outside an update the saved items may belong to rows that were replaced, so they
				// are dropped.
				selected = null;
			}
		});
	}
}
