/*
 * Scores two config-set elements for pairing. Elements of different runtime classes score 0.0.
 * Input that is not a config set gets a warning and falls back to a structural comparison.
 */
package jaltalio;

import java.util.Arrays;
import java.util.HashSet;

class ConfigSetComparator
  extends ComparatorBase
  implements ElementComparator
{
  @Override
  public float compare(ModelElement e1, ModelElement e2)
  {
    if (((e1 instanceof ConfigSetElement)) && ((e2 instanceof ConfigSetElement)))
    {
      ConfigSetElement cse1 = (ConfigSetElement)e1;
      ConfigSetElement cse2 = (ConfigSetElement)e2;
      if (!hasSameClass(cse1, cse2)) {
        return 0.0F;
      }
      float signalScore = compareSignals(cse1.getValue(), cse2.getValue());
      
      // Signals weigh 80% and the attributes other than Name weigh 20%. Example: a signal score of
      // 1.0 and an attribute score of 0.5 give 0.8 + 0.1 = 0.9, which clears the 0.5 threshold
      // ConfigComparator applies.
      return 0.8F * signalScore + 0.2F * compareAttributes(cse1, cse2, new HashSet(Arrays.asList(new String[] { "Name" })));
    }
    ConfigComparator.log.warn("Expected Simulink.ConfigSet or Simulink.ConfigSetRef elements but found:  First: " + e1.getDisplayName() + " Second: " + e2.getDisplayName());
    
    return new StructuralComparator().compare(e1, e2);
  }
  
  private boolean hasSameClass(ConfigSetElement cse1, ConfigSetElement cse2)
  {
    Class lc = cse1.getClass();
    Class rc = cse2.getClass();
    return lc.equals(rc);
  }
}
