/*
 * Delivers one stored tree change to the owner's listener by calling the TreeModelListener method
 * that matches the change kind. Being a Runnable, it can be queued and run later; a kind with no
 * case does nothing.
 */
package jaltalio;

final class TreeEventRunnable implements Runnable {

   private final TreeChange        event;
   final TreeModelNotifier         owner;

   public TreeEventRunnable(TreeModelNotifier owner, TreeChange event) {
      this.owner = owner;
      this.event = event;
   }

   @Override
   public void run() {
      switch ( event.kind ) {
         case NODES_CHANGED:
            owner.listener.treeNodesChanged(event.event);
            break;

         case NODES_INSERTED:
            owner.listener.treeNodesInserted(event.event);
            break;

         case NODES_REMOVED:
            owner.listener.treeNodesRemoved(event.event);
            break;

         case STRUCTURE_CHANGED:
            owner.listener.treeStructureChanged(event.event);
            break;
      }
   }

}
