/*
 * Decides that two signal elements match when they share a runtime class and have non-null,
 * exactly equal name texts. A missing name attribute or text on either side means no match. The
 * rule reports a fixed weight of 1.0.
 */
package jaltalio;

class NameEqualityMatcher
  implements MatchRule
{
  @Override
  public boolean matches(ModelElement e1, ModelElement e2)
  {
    SignalElement signalElement1 = (SignalElement)e1;
    SignalElement signalElement2 = (SignalElement)e2;
    if (!signalElement1.getClass().equals(signalElement2.getClass())) {
      return false;
    }
    Attribute name1Attribute = signalElement1.getNameAttribute();
    Attribute name2Attribute = signalElement2.getNameAttribute();
    if ((name1Attribute == null) || (name2Attribute == null)) {
      return false;
    }
    String name1 = name1Attribute.getValue().getText();
    String name2 = name2Attribute.getValue().getText();
    if ((name1 == null) || (name2 == null)) {
      return false;
    }
    return name1.equals(name2);
  }
  
  @Override
  public float getWeight()
  {
    return 1.0F;
  }
}
