/*
 * Scores how alike two connection lines are. Each line is a BlockElementPair with a source block,
 * a destination block and port attributes. compare sorts the pair into a LineSimilarity level and
 * returns that level's threshold value as the score. Block identity comes from the shared
 * MatchTable, so block pairs must already be matched before lines are scored. Port attributes are
 * compared through computeSimilarity, which can be overridden in part via its two protected
 * wrappers.
 */
package jaltalio;

public class ElementMatcher
  extends ComparatorBase
  implements ElementComparator
{
  protected MatchTable matcher;
  
  public ElementMatcher(MatchTable matcher)
  {
    this.matcher = matcher;
  }
  
  /**
   * The minimum destination-port similarity needed for a destination to count as matched on its
   * port as well as its block.
   */
  public static float getThreshold()
  {
    return 0.6F;
  }
  
  @Override
  public float compare(ModelElement e1, ModelElement e2)
  {
    // Both arguments are cast, so only line pairs may be passed in.
    return classifyMatch((BlockElementPair)e1, (BlockElementPair)e2).getThreshold();
  }
  
  /**
   * Sources are checked first, then destinations. A present source on unmatched blocks, or a
   * source port below full similarity, ends at NO_SIMILARITY. Lines with no source on either side
   * can only reach the destination-only levels, and score no similarity if both destinations are
   * missing too.
   */
  private LineSimilarity classifyMatch(BlockElementPair p1, BlockElementPair p2)
  {
    ModelNode srcBlk1 = p1.getSrcNode();
    ModelNode dstBlk1 = p1.getDstNode();
    ModelNode srcBlk2 = p2.getSrcNode();
    ModelNode dstBlk2 = p2.getDstNode();
    
    boolean sourcesMatched = false;
    if ((srcBlk1 == null) && (srcBlk2 == null)) {
      sourcesMatched = false;
    } else {
      if ((srcBlk1 == null) || (srcBlk2 == null)) {
        return LineSimilarity.NO_SIMILARITY;
      }
      sourcesMatched = true;
      if (!this.matcher.areMatched(srcBlk1, srcBlk2)) {
        return LineSimilarity.NO_SIMILARITY;
      }
    }
    // Source ports must match exactly (1.0), because closeness is never allowed on the source
    // side.
    if ((sourcesMatched) && 
      (computePortSimilarity(p1, p2) < 1.0F)) {
      return LineSimilarity.NO_SIMILARITY;
    }
    if ((dstBlk1 == null) && (dstBlk2 == null))
    {
      if (sourcesMatched) {
        return LineSimilarity.SRC_BLK_AND_SRC_PORT_AND_DST_BLK_AND_DST_PORT;
      }
      return LineSimilarity.NO_SIMILARITY;
    }
    // When exactly one destination is missing, a matched source still earns credit for its block
    // and port.
    if ((dstBlk1 == null) || (dstBlk2 == null))
    {
      if (sourcesMatched) {
        return LineSimilarity.SRC_BLK_AND_SRC_PORT_ONLY;
      }
      return LineSimilarity.NO_SIMILARITY;
    }
    if (this.matcher.areMatched(dstBlk1, dstBlk2)) {
      float score = computeSimilarityFor(p1, p2, true);
      // Example: a destination port score of 0.8 passes the 0.6 threshold but is not 1.0, so a
      // line with matched sources gets the _CLOSE variant. A score of 0.5 drops to the block-only
      // level.
      if (Float.compare(score, getThreshold()) >= 0)
      {
        boolean close = Float.compare(score, 1.0F) != 0;
        if (sourcesMatched) {
          return close ? LineSimilarity.SRC_BLK_AND_SRC_PORT_AND_DST_BLK_AND_DST_PORT_CLOSE : LineSimilarity.SRC_BLK_AND_SRC_PORT_AND_DST_BLK_AND_DST_PORT;
        }
        return close ? LineSimilarity.DST_BLK_AND_DST_PORT_ONLY_CLOSE : LineSimilarity.DST_BLK_AND_DST_PORT_ONLY;
      }
      if (sourcesMatched) {
        return LineSimilarity.SRC_BLK_AND_SRC_PORT_AND_DST_BLK;
      }
      return LineSimilarity.DST_BLK_ONLY;
    }
    // Both destinations exist but belong to blocks that are not matched.
    if (sourcesMatched) {
      return LineSimilarity.SRC_BLK_AND_SRC_PORT_ONLY;
    }
    return LineSimilarity.NO_SIMILARITY;
  }
  
  protected float computePortSimilarity(BlockElementPair p1, BlockElementPair p2)
  {
    return computeSimilarity(p1, p2, true, false);
  }
  
  protected float computeSimilarityFor(BlockElementPair p1, BlockElementPair p2, boolean allowClose)
  {
    return computeSimilarity(p1, p2, false, allowClose);
  }
  
  /**
   * Uses the primary attribute for source ports and the secondary one for destination ports.
   * Missing on both sides counts as equal (1.0), and missing on one side as 0.0. For two numeric
   * values, DiffFlags.matchOutcome may settle the result outright; otherwise, if closeness is
   * allowed, the numeric similarity is returned as is. All other cases use an exact signature
   * comparison.
   */
  private float computeSimilarity(BlockElementPair p1, BlockElementPair p2, boolean srcPorts, boolean allowClose)
  {
    Attribute a1 = srcPorts ? p1.getPrimaryAttribute() : p1.getSecondaryAttribute();
    Attribute a2 = srcPorts ? p2.getPrimaryAttribute() : p2.getSecondaryAttribute();
    if ((a1 == null) && (a2 == null)) {
      return 1.0F;
    }
    if ((a1 == null) || (a2 == null)) {
      return 0.0F;
    }
    TypeSignature prim1 = a1.getValue();
    TypeSignature prim2 = a2.getValue();
    if ((prim1 instanceof NumericValue)) {
      if ((prim2 instanceof NumericValue))
      {
        MatchOutcome result = DiffFlags.matchOutcome(p1, p2, srcPorts, this.matcher);
        if (result.resolved) {
          return result.portsMatched ? 1.0F : 0.0F;
        }
        if (allowClose) {
          return prim1.similarity(prim2, MatchKind.CLOSE);
        }
      }
    }
    return DiffFlags.sameSignature(a1, a2) ? 1.0F : 0.0F;
  }
  
  @Override
  public float compareSignals(Attribute a1, Attribute a2)
  {
    // Two missing signals give a neutral 0.5 rather than full agreement.
    if ((a1 == null) && (a2 == null)) {
      return 0.5F;
    }
    if ((a1 == null) || (a2 == null)) {
      return 0.0F;
    }
    return super.compareSignals(a1, a2);
  }
}
