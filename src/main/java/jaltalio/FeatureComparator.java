package jaltalio;

/**
 * Compares header, body and item features.
 */
abstract class FeatureComparator extends ComparatorSupport implements ElementComparator {

	/* (non-Javadoc)
	 * @see jaltalio.ElementComparator#compare(jaltalio.ModelElement, jaltalio.ModelElement)
	 */
	@Override
	public float compare(ModelElement e1, ModelElement e2) {
		float result = 0f;
		Feature f1 = (Feature)e1;
		Feature f2 = (Feature)e2;
		// Features must match in type
		if (!(f1.getClass() == f2.getClass()))
			return result;
		// Atomic and composite types must match
		if (!sameKind(f1, f2))
			return result;
		// Values weigh 0.9 and attributes 0.1. For example, scores of 1.0 and 0.5 give 0.95.
		return 0.9f * compareLists(f1.getValue(), f2.getValue()) +
			0.1f * compareAttributes(f1, f2);
	}

	/**
	 * If either feature is atomic both must be, and likewise for composite. Features that are
	 * neither always pass.
	 */
	protected boolean sameKind(Feature f1, Feature f2) {
		boolean result = false;
		if (Lookup.isAtomic(f1) || Lookup.isAtomic(f2)) {
			if (Lookup.isAtomic(f1) && Lookup.isAtomic(f2))
				result = true;
		}
		else if (Lookup.isComposite(f1) || Lookup.isComposite(f2)) {
			if (Lookup.isComposite(f1) && Lookup.isComposite(f2))
				result = true;
		}
		else
			result = true;
		return result;
	}	
}
