/*
 * Runnable the tree view queues on the event thread; when run, it scrolls the view's tree so the
 * given path is visible.
 */
package jaltalio;

import javax.swing.tree.TreePath;

class ScrollToPathTask implements Runnable {
	final TreePath path;
	final ModelTreeView view;
	
	ScrollToPathTask(ModelTreeView view, TreePath path) {
		this.view = view;
		this.path = path;
	}
	
	@Override
	public void run() {
			view.tree.getTreeContainer().getTree().scrollPathToVisible(path);
	}
}
