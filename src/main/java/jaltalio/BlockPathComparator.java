/*
 * Scores how alike two block-path elements are, and falls back to a structural comparison for any
 * other element kind.
 */
package jaltalio;

import java.util.Arrays;
import java.util.HashSet;

class BlockPathComparator
  extends ComparatorBase
  implements ElementComparator
{
  @Override
  public float compare(ModelElement e1, ModelElement e2)
  {
    if (((e1 instanceof BlockPathElement)) && ((e2 instanceof BlockPathElement)))
    {
      BlockPathElement path1 = (BlockPathElement)e1;
      BlockPathElement path2 = (BlockPathElement)e2;
      
      // Weighted 3:1 toward the path value, with the BlockPath attribute left out of the attribute
      // score. Example: a path score of 1.0 and an attribute score of 0.4 give 0.75 + 0.1 = 0.85.
      return 0.75F * comparePaths(path1.getValue(), path2.getValue()) + 0.25F * compareAttributes(path1, path2, new HashSet(Arrays.asList(new String[] { "BlockPath" })));
    }
    BlockPairMatcher.log.info(String.format("Comparing %s elements in Arrays.", new Object[] { e1.getDisplayName() }));
    return new StructuralComparator().compare(e1, e2);
  }
}
