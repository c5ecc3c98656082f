package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreePath;

class FilteredTreeModel extends DiffTreeModel {
   private NodeFilter    filter        = null;
   private FilterMatcher filterMatcher = null;

   /**
    * Every call refilters the whole child list. Indices always refer to the filtered list, and
    * each lookup costs linear time.
    */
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

   private List filterChildren(Collection children) {
      List filteredChildren = new ArrayList();
      // With no filter, every child passes, copied into a new list.
      if ( filter == null ) {
         filteredChildren.addAll(children);
      }
      else {
         for( Iterator itor = children.iterator(); itor.hasNext(); ) {
            DiffNode node = (DiffNode) itor.next();
            // filterMatcher is set together with filter, so it is non-null here.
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
      // The structure-changed event makes views refetch all children through the new filter.
      filterMatcher = new FilterMatcher(nf);
      fireTreeStructureChanged(new TreePath(this));
   }
}
