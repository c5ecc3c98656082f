/*
 * Treats two keyed elements as equal when compareKeys accepts their keys, with a fixed weight of
 * 1.0.
 */
package jaltalio;

class WeightedEquality extends ComparatorBase implements MatchRule {

	@Override
	public boolean isEqual(ModelElement e1, ModelElement e2) {
		KeyedElement k1 = (KeyedElement)e1;
		KeyedElement k2 = (KeyedElement)e2;
		return compareKeys(k1.getKey(), k2.getKey());
	}

	@Override
	public float getWeight() {
		return 1.0f;
	}

	
}
