/*
 * Sorts diff items by a fixed rank of their element's kind: root first, then modules, module
 * files, types and target nodes, with any other element last at 100. Items of equal rank compare
 * as 0, so ties get no further order here.
 */
package jaltalio;

/**
 * Orders diff items by the kind of model element they hold.
 */

public class ChangeKindComparator extends BaseNodeComparator {

   @Override
   public int compareNodes(DiffItem i1, DiffItem i2) {
      ModelElement n1 = elementOf(i1);
      ModelElement n2 = elementOf(i2);
      int x1 = rankOf(n1);
      int x2 = rankOf(n2);
      return Integer.compare(x1, x2);
   }

   /**
    * Tests run in this order, so an element that passes several gets the first matching rank; a
    * ModuleItem that is also a module file ranks 1.
    */
   private int rankOf(ModelElement e) {
      if ( e instanceof RootItem ) {
         return 0;
      }

      if ( e instanceof ModuleItem ) {
         return 1;
      }

      if ( NodeChecks.isModuleFile(e) ) {
         return 2;
      }

      if ( e instanceof TypeItem ) {
         return 3;
      }

      if ( e instanceof TargetNode ) {
         return 4;
      }

      return 100;
   }

   @Override
   public int compare(Object o1, Object o2) {
      return compareNodes((DiffItem) o1, (DiffItem) o2);
   }
}
