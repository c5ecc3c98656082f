/*
 * Gives 1.0 only when two signal elements share runtime class, value and name attribute, and 0.0
 * otherwise, so any threshold above zero demands an exact match.
 */
package jaltalio;

class EqualityComparator
  implements ElementComparator
{
  @Override
  public float compare(ModelElement e1, ModelElement e2)
  {
    SignalElement signalElement1 = (SignalElement)e1;
    SignalElement signalElement2 = (SignalElement)e2;
    boolean sameValue = BaseSimilarity.sameValue(signalElement1.getValue(), signalElement2.getValue());
    boolean sameName = BaseSimilarity.sameValue(signalElement1.getNameAttribute(), signalElement2.getNameAttribute());
    boolean sameClass = signalElement1.getClass().equals(signalElement2.getClass());
    return (sameClass) && (sameValue) && (sameName) ? 1.0F : 0.0F;
  }
}
