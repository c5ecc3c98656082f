package jaltalio;

import java.util.HashSet;

/**
 * Block rules that also use context: a candidate pair reached from a matched pair scores by its
 * neighbourhood, and a pair is accepted when enough of its children match.
 */
public class SmartRules extends MatchRules implements ContextComparator {

	public SmartRules(BlockMatcher3 owner) {
		super(owner);
	}

	/**
	 * Whether at least min children of the two nodes share names or matches.
	 */
	public boolean childrenMatch(ModelNode n1, ModelNode n2, int min) {
		return MatchScores.hasEnoughOverlap(new HashSet(n1.getChildren()), new HashSet(n2.getChildren()), min, true, owner.filter);
	}

	/**
	 * Neighbours of one block type score 0.8, raised by their name similarity.
	 */
	@Override
	public float scoreFor(ModelElement lm, ModelElement rm, ModelElement k1, ModelElement k2) {
		if (!(k1 instanceof ModelNode) || !(k2 instanceof ModelNode) || !accepts((ModelNode) k1, (ModelNode) k2))
			return 0f;
		return 0.8f + 0.2f * MatchScores.stringSimilarity(String.valueOf(k1.getName()), String.valueOf(k2.getName()));
	}

	@Override
	public float compare(ModelElement e1, ModelElement e2) {
		if (!(e1 instanceof ModelNode) || !(e2 instanceof ModelNode))
			return 0f;
		ModelNode n1 = (ModelNode) e1;
		ModelNode n2 = (ModelNode) e2;
		return accepts(n1, n2) ? similarity(n1, n2) : 0f;
	}
}
