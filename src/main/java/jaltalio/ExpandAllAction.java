/*
 * Expands every node under the given tree paths, parents before children, and marks the tree busy
 * until done, even if expansion throws. It works as a depth-first walk over a stack of pending
 * paths.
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

public class ExpandAllAction extends TreeSelectionAction {
  public static final String expandAllLabel = Localizer.lookupMessage(MessageKey.expand_all);
  public static final ImageIcon expandAllIcon = IconLoader.loadIcon("expand_all_16.png", "expand_all_dark_mode_16.png");

  public ExpandAllAction(JTree tree, TreePath... paths) {
    super(expandAllLabel, expandAllIcon, tree, paths);
  }

  @Override
  public void performAction(JTree tree, Collection paths) {
    try {
      BusyState.setBusy((Component) tree, true);
      LinkedList pending = new LinkedList(paths);
      TreeModel model = tree.getModel();

      while (pending.size() > 0) {
        TreePath path = (TreePath) pending.removeFirst();
        // Expanding a leaf path has no effect in JTree, so leaves need no special case. Each
        // node's children go to the front of the list, so one subtree is finished before its
        // siblings are handled.
        tree.expandPath(path);
        pending.addAll(0, Arrays.asList(this.childPaths(path, model)));
      }
    } finally {
      BusyState.setBusy((Component) tree, false);
    }

  }
}
