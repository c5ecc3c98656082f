/*
 * Collapses every expandable node under the given tree paths, children before parents, and marks
 * the tree busy until it is done. It walks the tree depth-first with two stacks. One holds paths
 * still to handle. The other holds parents whose children have already been queued, so each parent
 * is collapsed only on its second visit.
 */
package jaltalio;

import java.awt.Component;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

public class CollapseAllAction extends TreeSelectionAction {
  public static final String collapseAllLabel = Localizer.lookupMessage(MessageKey.collapse_all);
  public static final ImageIcon collapseAllIcon = IconLoader.loadIcon("collapse_all_16.png", "collapse_all_dark_mode_16.png");

  public CollapseAllAction(JTree tree, TreePath... paths) {
    super(collapseAllLabel, collapseAllIcon, tree, paths);
  }

  @Override
  public void performAction(JTree tree, Collection paths) {
    try {
      BusyState.setBusy((Component) tree, true);
      TreePath rootPath = new TreePath(tree.getModel().getRoot());
      LinkedList pending = new LinkedList(paths);
      // parents whose children are queued; collapsed once they reach the front again
      LinkedList visited = new LinkedList();
      TreeModel model = tree.getModel();

      // Trace for A with leaf children B and C: pending is [A]; A is pushed to visited and pending
      // becomes [B,C,A]; B and C are dropped as leaves; A then matches the head of visited, so it
      // is collapsed and popped from both stacks. Leaves are never collapsed.
      while (pending.size() > 0) {
        TreePath path = (TreePath) pending.peekFirst();
        TreePath[] children = this.childPaths(path, model);
        if (children.length == 0) {
          pending.removeFirst();
        } else if (path.equals(visited.peekFirst())) {
          // The model's root path is never collapsed, even when it is one of the starting paths.
          if (!rootPath.equals(path)) {
            tree.collapsePath(path);
          }

          pending.removeFirst();
          visited.removeFirst();
        } else {
          pending.addAll(0, Arrays.asList(children));
          visited.addFirst(path);
        }
      }
    } finally {
      BusyState.setBusy((Component) tree, false);
    }

  }
}
