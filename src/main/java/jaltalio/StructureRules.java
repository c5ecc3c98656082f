/*
 * Scores Stateflow element pairs for the StructureMatcher that owns it. A pair of different kinds
 * scores 0. Otherwise the score is a weighted mix of name, label and context similarity, the
 * context part using the owner's filter. scoreFor ignores the matched pair and scores the
 * neighbours alone.
 */
package jaltalio;

/**
 * Rules for the Stateflow elements reached from matched ones: states and junctions of one kind
 * score by their names and labels.
 */
class StructureRules extends SimilarityBase implements ContextComparator {

	private final StructureMatcher owner;

	StructureRules(StructureMatcher owner) {
		this.owner = owner;
	}

	@Override
	public float scoreFor(ModelElement lm, ModelElement rm, ModelElement k1, ModelElement k2) {
		return compare(k1, k2);
	}

	@Override
	public float compare(ModelElement a, ModelElement b) {
		if (!sameKind(a, b)) {
			return 0f;
		}
		// The weights add up to 1, e.g. parts of 1, 0.5 and 0 give 0.5 + 0.15 + 0 = 0.65.
		return 0.5f * compareNames(a, b) + 0.3f * compareLabels(a, b)
				+ 0.2f * contextSimilarity(a, b, owner.filter);
	}
}
