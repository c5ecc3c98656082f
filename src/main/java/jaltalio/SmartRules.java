/*
 * Scores block pairs for the SystemMatcher that owns it. accepts admits only pairs of equal block
 * type. similarity adds child-name similarity to name similarity. scoreFor rates a neighbour pair
 * reached from a matched pair. childrenMatch tests child overlap through the owner's filter.
 * compare is the entry point without context, and it gives 0 for anything that is not a pair of
 * model nodes of one type.
 */
package jaltalio;

import java.util.HashSet;
import java.util.Set;

/**
 * Block rules of a system that also use context: blocks of one block type score by their names
 * and contents, a candidate pair reached from a matched pair scores by its neighbourhood, and a
 * pair is accepted when enough of its children match.
 */
public class SmartRules implements ContextComparator {
	protected final SystemMatcher owner;

	public SmartRules(SystemMatcher owner) {
		this.owner = owner;
	}

	/**
	 * Only blocks of the same block type can be the same block.
	 */
	public boolean accepts(ModelNode n1, ModelNode n2) {
		// String.valueOf turns a null block type into "null", so two nodes that both lack a block
		// type are accepted as one type instead of throwing.
		return String.valueOf(n1.getBlockType()).equals(String.valueOf(n2.getBlockType()));
	}

	/**
	 * Name similarity, lifted by the similarity of the blocks' own contents.
	 */
	public float similarity(ModelNode n1, ModelNode n2) {
		// Null names are compared as the text "null" in the same way.
		float name = MatchScores.stringSimilarity(String.valueOf(n1.getName()), String.valueOf(n2.getName()));
		return MatchScores.combineScores(name, elementSimilarity(n1, n2));
	}

	/**
	 * How alike the contents of two subsystems are, as a percentage of shared block names.
	 */
	public float targetSimilarity(ModelNode n1, ModelNode n2) {
		// The nodes are copied into hash sets, so a duplicate node counts once. The 0-to-1 name
		// similarity is scaled to a percentage, e.g. 0.25 gives 25.
		Set a = new HashSet(n1.getTargetNode().getNodes());
		Set b = new HashSet(n2.getTargetNode().getNodes());
		return 100f * MatchScores.nameSimilarity(a, b);
	}

	/**
	 * How alike the children of two elements are by name.
	 */
	public float elementSimilarity(ModelElement e1, ModelElement e2) {
		return MatchScores.nameSimilarity(e1.getChildren(), e2.getChildren());
	}

	/**
	 * Whether at least min children of the two nodes share names or matches.
	 */
	public boolean childrenMatch(ModelNode n1, ModelNode n2, int min) {
		// The owner is reached here only for its filter, which is passed on to MatchScores
		// together with the true flag.
		return MatchScores.hasEnoughOverlap(new HashSet(n1.getChildren()), new HashSet(n2.getChildren()), min, true, owner.filter);
	}

	/**
	 * Neighbours of one block type score 0.8, raised by their name similarity.
	 */
	@Override
	public float scoreFor(ModelElement lm, ModelElement rm, ModelElement k1, ModelElement k2) {
		// Neighbours that are not model nodes, or that differ in block type, score 0. The matched
		// pair lm and rm does not affect the score.
		if (!(k1 instanceof ModelNode) || !(k2 instanceof ModelNode) || !accepts((ModelNode) k1, (ModelNode) k2))
			return 0f;
		// The score lies between 0.8 and 1, e.g. a name similarity of 0.5 gives 0.8 + 0.1 = 0.9.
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
