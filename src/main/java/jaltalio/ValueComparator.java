/*
 * Scores item elements by value and children, and falls back to a structural comparison for other
 * kinds.
 */
package jaltalio;

class ValueComparator
  extends ComparatorBase
  implements ElementComparator
{
  @Override
  public float compare(ModelElement e1, ModelElement e2)
  {
    if (((e1 instanceof ItemElement)) && ((e2 instanceof ItemElement)))
    {
      ItemElement elem1 = (ItemElement)e1;
      ItemElement elem2 = (ItemElement)e2;
      
      float score = 0.0F;
      // Unequal values score 0.0. Equal values start at 0.75 and add a quarter of the children
      // score, so children at 0.6 give 0.9.
      if (!elem1.getValue().equals(elem2.getValue())) {
        return score;
      }
      return 0.75F + 0.25F * compareChildren(elem1, elem2);
    }
    return new StructuralComparator().compare(e1, e2);
  }
}
