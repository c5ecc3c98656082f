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

	SelectionHandler(ModelTreePanel tree) {
		this.tree = tree;
	}

	@Override
	public boolean accept(TreeSelectionEvent event) {
		return !updating;
	}

	public void beginUpdate() {
		selected = new ArrayList<DiffItem>();
		TreePath[] paths = tree.getSelectedPaths();
		if (paths != null) {
			for (TreePath path : paths) {
				if (path.getLastPathComponent() instanceof DiffItem) {
					selected.add((DiffItem) path.getLastPathComponent());
				}
			}
		}
		updating = true;
	}

	public void endUpdate() {
		updating = false;
		if (selected != null && tree.getModel() != null) {
			List paths = tree.getModel().pathsFor(selected);
			tree.setSelectionPaths((TreePath[]) paths.toArray(new TreePath[paths.size()]));
		}
		selected = null;
	}

	/**
	 * @return a listener that forgets the held selection when the rows are replaced outside an
	 *         update
	 */
	public TreeModelListener getModelListener() {
		return TreeStatusBinder.onStructureChanged(() -> {
			if (!updating) {
				selected = null;
			}
		});
	}
}
