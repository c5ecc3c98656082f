package jaltalio;

import java.awt.EventQueue;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * Passes tree model events from any thread on to a listener on the event dispatch thread, in the
 * order they came.
 */
public class TreeModelNotifier implements TreeModelListener {
	final TreeModelListener listener;

	public TreeModelNotifier(TreeModelListener listener) {
		this.listener = listener;
	}

	private void post(TreeChange.Kind kind, TreeModelEvent e) {
		EventQueue.invokeLater(new TreeEventRunnable(this, new TreeChange(kind, e)));
	}

	@Override
	public void treeNodesChanged(TreeModelEvent e) {
		post(TreeChange.Kind.NODES_CHANGED, e);
	}

	@Override
	public void treeNodesInserted(TreeModelEvent e) {
		post(TreeChange.Kind.NODES_INSERTED, e);
	}

	@Override
	public void treeNodesRemoved(TreeModelEvent e) {
		post(TreeChange.Kind.NODES_REMOVED, e);
	}

	@Override
	public void treeStructureChanged(TreeModelEvent e) {
		post(TreeChange.Kind.STRUCTURE_CHANGED, e);
	}
}
