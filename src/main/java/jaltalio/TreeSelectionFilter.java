/*
 * Decides whether a tree selection event should be accepted.
 */
package jaltalio;

import javax.swing.event.TreeSelectionEvent;

public interface TreeSelectionFilter {
  boolean accept(TreeSelectionEvent event);
}
