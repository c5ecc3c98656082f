/*
 * Scores two ElementMaps 1.0 when their names are equal and 0.0 otherwise.
 */
package jaltalio;

public class KeyComparator extends ComparatorSupport implements ElementComparator {

	@Override
	public float compare(ModelElement e1, ModelElement e2) {
		ElementMap k1 = (ElementMap)e1;
		ElementMap k2 = (ElementMap)e2;
		return k1.getName().equals(k2.getName()) ? 1.0f : 0.0f;
	}

}
