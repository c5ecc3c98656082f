/*
 * Scores two block groups. Two roots match fully, and a root against a non-root scores 0.0.
 * Otherwise name equality carries 95% weight: same names and a children score of 0.4 give 0.95 +
 * 0.02 = 0.97.
 */
package jaltalio;

class ModelElementComparator
  extends ComparatorBase
  implements ElementComparator
{
  @Override
  public float compare(ModelElement e1, ModelElement e2)
  {
    BlockGroup blkGroup1 = (BlockGroup)e1;
    BlockGroup blkGroup2 = (BlockGroup)e2;
    if ((blkGroup1.isRoot()) && (blkGroup2.isRoot())) {
      return 1.0F;
    }
    if ((blkGroup1.isRoot()) || (blkGroup2.isRoot())) {
      return 0.0F;
    }
    float sameNameScore = sameName(blkGroup1.getName(), blkGroup2.getName()) ? 1.0F : 0.0F;
    

    return 0.95F * sameNameScore + 0.05F * compareChildren(blkGroup1, blkGroup2);
  }
}
