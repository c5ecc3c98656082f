/*
 * Tree model that shows one root item under the model's invisible root and hides every child the
 * current filter rejects. Each child lookup rebuilds a filtered list from the full children, so
 * counts, indices and children match the filter as it stands at the call. pathsFor turns items
 * into tree paths by walking their parents. deleteNode removes an item from its parent's list and
 * reports the structure change at that parent's path, while setFilter installs a new matcher and
 * reports a full change.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.tree.TreePath;

class FilteredTreeModel extends DiffTreeModel implements ModelTreeModel {
   private NodeFilter    filter        = null;
   private FilterMatcher filterMatcher = null;

   /**
    * @param rootItem the top row, or null for an empty tree
    */
   FilteredTreeModel(DiffItem rootItem) {
      if ( rootItem != null ) {
         // The root item becomes the single top-level child.
         children = Collections.singletonList(rootItem);
      }
   }

   @Override
   public DiffItem getRootItem() {
      // Null once the top level is empty, as after the root item is deleted.
      return children.isEmpty() ? null : (DiffItem) children.get(0);
   }

   /**
    * A path runs from this model through the row's ancestors; rows the filter hides get none.
    */
   @Override
   public List pathsFor(Collection nodes) {
      List paths = new ArrayList();
      for( Object node : nodes ) {
         LinkedList path = new LinkedList();
         // Builds the path leaf to root by adding each parent at the front, then puts the model
         // first: item C under B under A gives [model, A, B, C].
         for( DiffItem item = (DiffItem) node; item != null; item = item.getParent() ) {
            path.addFirst(item);
         }
         path.addFirst(this);
         boolean shown = true;
         // Each step must be a visible child of the step before; the first hidden link ends the
         // check and the item gets no path.
         for( int i = 1; shown && i < path.size(); i++ ) {
            shown = getIndexOfChild(path.get(i - 1), path.get(i)) >= 0;
         }
         if ( shown ) {
            paths.add(new TreePath(path.toArray()));
         }
      }
      return paths;
   }

   @Override
   public void deleteNode(DiffItem node) {
      DiffItem parent = node.getParent();
      // Only the root item has no parent here, so the whole top level is emptied.
      if ( parent == null ) {
         children = Collections.emptyList();
      }
      else {
         parent.getChildren().remove(node);
      }
      // The matcher is reset before pathsFor runs, so the visibility checks below use the freshly
      // reset matcher.
      reset();
      List parentPaths = parent == null ? Collections.emptyList() : pathsFor(Collections.singleton(parent));
      // If the parent is hidden or the root item was removed, the change is reported from the
      // model root.
      fireTreeStructureChanged(parentPaths.isEmpty() ? new TreePath(this) : (TreePath) parentPaths.get(0));
   }

   @Override
   public Object getChild(Object parent, int index) {
      if ( parent == this ) {
         return filterChildren((Collection) children).get(index);
      }
      else {
         return filterChildren((Collection) ((DiffNode) parent).getChildren()).get(index);
      }
   }

   @Override
   public int getChildCount(Object parent) {
      if ( parent == this ) {
         return filterChildren((Collection) children).size();
      }
      else {
         return filterChildren((Collection) ((DiffNode) parent).getChildren()).size();
      }
   }

   @Override
   public int getIndexOfChild(Object parent, Object child) {
      if ( parent == this ) {
         return filterChildren((Collection) children).indexOf(child);
      }
      else {
         return filterChildren((Collection) ((DiffNode) parent).getChildren()).indexOf(child);
      }
   }

   /**
    * With no filter every child is copied. Otherwise filterMatcher decides; setFilter always sets
    * both fields together, so a non-null filter always has a matcher.
    */
   private List filterChildren(Collection children) {
      List filteredChildren = new ArrayList();
      if ( filter == null ) {
         filteredChildren.addAll(children);
      }
      else {
         for( Iterator itor = children.iterator(); itor.hasNext(); ) {
            DiffNode node = (DiffNode) itor.next();
            if ( filterMatcher.matches(node) ) {
               filteredChildren.add(node);
            }
         }
      }
      return filteredChildren;
   }

   public void reset() {
      if ( filterMatcher != null ) {
         filterMatcher.reset();
      }
   }

   public void setFilter(NodeFilter nf) {
      filter = nf;
      // A matcher is built even for a null filter, but filterChildren then copies every child
      // without consulting it.
      filterMatcher = new FilterMatcher(nf);
      fireTreeStructureChanged(new TreePath(this));
   }
}
