/*
 * Tree model whose invisible root is the model object itself. The top level is a list set from
 * outside, and deeper levels are read from each DiffNode's own children. setChildren replaces the
 * top level and announces a full structure change to every registered listener; the root field
 * only serves as the source of that event, since getRoot always returns the model.
 */
package jaltalio;

import java.util.Collections;
import java.util.List;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

class DiffTreeModel implements TreeModel {

   /**
    * Holds listeners as class/instance pairs, the layout fireTreeStructureChanged walks.
    */
   protected EventListenerList listeners = new EventListenerList();
   /**
    * Starts as an empty immutable list, so a new model is a root with no children until
    * setChildren is called.
    */
   protected List              children  = Collections.emptyList();
   /**
    * Only used as the source of structure-change events; getRoot ignores it.
    */
   protected Object            root      = this;


   public DiffTreeModel() {}


   public void setRoot(Object r) {
      root = r;
   }

   public void setChildren(List c) {
      children = c;
      fireTreeStructureChanged(new TreePath(this));
   }


   @Override
   public Object getChild(Object parent, int index) {
      if ( parent == this ) {
         return children.get(index);
      }
      else {
         // Every node below the model root is cast to DiffNode, so any other object here throws
         // ClassCastException.
         return ((DiffNode) parent).getChild(index);
      }
   }

   @Override
   public int getChildCount(Object parent) {
      if ( parent == this ) {
         return children.size();
      }
      else {
         return ((DiffNode) parent).getChildCount();
      }
   }

   @Override
   public int getIndexOfChild(Object parent, Object child) {
      if ( parent == this ) {
         // indexOf gives -1 for a child that is not in the list, which is the value TreeModel
         // expects for a missing child.
         return children.indexOf(child);
      }
      else {
         return ((DiffNode) parent).getChildren().indexOf(child);
      }
   }

   @Override
   public Object getRoot() {
      // Always the model itself, whatever setRoot stored.
      return this;
   }

   @Override
   public boolean isLeaf(Object node) {
      if ( node == this ) {
         return children.size() == 0;
      }
      else {
         return ((DiffNode) node).getChildCount() == 0;
      }
   }

   /**
    * Path value edits are ignored.
    */
   @Override
   public void valueForPathChanged(TreePath path, Object newValue) {}


   @Override
   public void addTreeModelListener(TreeModelListener l) {
      listeners.add(TreeModelListener.class, l);
   }

   @Override
   public void removeTreeModelListener(TreeModelListener l) {
      listeners.remove(TreeModelListener.class, l);
   }


   protected void fireTreeStructureChanged(TreePath parentPath) {
      TreeModelEvent event = null;
      Object[] changedListeners = listeners.getListenerList();
      // Steps two at a time from the end of the class/listener pair array, so listeners hear the
      // event in reverse order of registration.
      for(int i = changedListeners.length - 2; i >= 0; i -= 2 ) {
         if ( changedListeners [i] == TreeModelListener.class ) {
            // The event is built once, and only if a tree listener exists, then shared by all
            // listeners.
            if ( event == null ) {
               event = new TreeModelEvent(root, parentPath);
            }
            ((TreeModelListener) changedListeners [i + 1]).treeStructureChanged(event);
         }
      }
   }
}
