/*
 * Relation source whose related items are the targets of an item's model links, and whose count is
 * the size of that list.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DependencyProvider extends RelationSource {

  public DependencyProvider(DiffItem root) {
    super(root);
  }

  @Override
  public int count(DiffItem item) {
    return getDependencies(item).size();
  }

  @Override
  public List getDependencies(DiffItem item) {
    // An item without a link yields an immutable empty list, never null.
    List set = Collections.emptyList();
    ModelLink link = item.getLink();
    if (link != null) {
      ArrayList links = link.getLinks();
      set = new ArrayList(links.size());
      for (Iterator li = links.iterator(); li.hasNext();) {
        ModelLink linkItem = (ModelLink) li.next();
        DiffItem other = (DiffItem) linkItem.getTarget();
        // The root itself and repeated targets are dropped, so each item appears at most once.
        if (other.equals(getRoot()) || set.contains(other))
          continue;
        // A directional link counts only when its target is selectable.
        if (linkItem.isDirectional() && !other.isSelectable())
          continue;
        set.add(other);
      }
    }
    return set;
  }
}
