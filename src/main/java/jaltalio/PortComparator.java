/*
 * Scores two port elements 1.0 when BaseSimilarity finds their values the same, and 0.0 otherwise.
 */
package jaltalio;

class PortComparator
  implements ElementComparator
{
  @Override
  public float compare(ModelElement e1, ModelElement e2)
  {
    PortElement port1 = (PortElement)e1;
    PortElement port2 = (PortElement)e2;
    boolean sameValue = BaseSimilarity.sameValue(port1.getValue(), port2.getValue());
    return sameValue ? 1.0F : 0.0F;
  }
}
