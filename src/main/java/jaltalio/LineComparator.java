/*
 * Implements ElementComparator for lines given as BlockElementPair, using SimilarityBase helpers
 * for names, ports and signals.
 */
package jaltalio;

/**
 * Scores two lines that could not be matched through their blocks: by the names of their end
 * blocks and their port numbers, then by their signal names.
 */
class LineComparator extends SimilarityBase implements ElementComparator {

	@Override
	public float compare(ModelElement a, ModelElement b) {
		BlockElementPair l1 = (BlockElementPair) a;
		BlockElementPair l2 = (BlockElementPair) b;
		float ends = (endScore(l1.getSourceBlock(), l2.getSourceBlock(), l1.getSourcePort(), l2.getSourcePort())
				+ endScore(l1.getDestinationBlock(), l2.getDestinationBlock(), l1.getDestinationPort(),
						l2.getDestinationPort())) / 2;
		// The ends weigh 0.9 and the signal names 0.1.
		return 0.9f * ends + 0.1f * compareContents(l1.getSignals(), l2.getSignals());
	}

	private float endScore(ModelNode n1, ModelNode n2, Attribute p1, Attribute p2) {
		if (n1 == null || n2 == null) {
			// Two missing ends count as a match; a single missing end counts as a mismatch.
			return n1 == n2 ? 1.0f : 0.0f;
		}
		return sameName(n1.getName(), n2.getName()) && sameSources(p1, p2) ? 1.0f : 0.0f;
	}
}
