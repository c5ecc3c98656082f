package jaltalio;

import java.util.HashSet;
import java.util.Set;

/**
 * Block matching rules of a system. The first exact pass pairs blocks of the same name and block
 * type; the second pass pairs blocks with the same identifier or, failing that, the same name. The
 * similarity pass accepts blocks of one block type and scores them by name.
 */
public class MatchRules implements MatchRule {
	protected final BlockMatcher3 owner;
	private boolean secondPass;

	public MatchRules(BlockMatcher3 owner) {
		this.owner = owner;
	}

	public void beginFirstPass() {
		secondPass = false;
	}

	public void beginSecondPass() {
		secondPass = true;
	}

	@Override
	public boolean matches(ModelElement e1, ModelElement e2) {
		ModelNode n1 = (ModelNode) e1;
		ModelNode n2 = (ModelNode) e2;
		if (secondPass)
			return owner.haveSameIdentifier(n1, n2) || sameName(n1, n2);
		return sameName(n1, n2) && accepts(n1, n2);
	}

	/**
	 * A first-pass pair scores 1, a second-pass pair 0.95.
	 */
	@Override
	public float getWeight() {
		return secondPass ? 0.95f : 1.0f;
	}

	private static boolean sameName(ModelNode n1, ModelNode n2) {
		return n1.getName() != null && n1.getName().equals(n2.getName());
	}

	/**
	 * Only blocks of the same block type can be the same block.
	 */
	public boolean accepts(ModelNode n1, ModelNode n2) {
		return n1.getBlockType().equals(n2.getBlockType());
	}

	/**
	 * Name similarity, lifted by the similarity of the blocks' own contents.
	 */
	public float similarity(ModelNode n1, ModelNode n2) {
		float name = MatchScores.stringSimilarity(String.valueOf(n1.getName()), String.valueOf(n2.getName()));
		return MatchScores.combineScores(name, elementSimilarity(n1, n2));
	}

	/**
	 * How alike the contents of two subsystems are, as a percentage of shared block names.
	 */
	public float targetSimilarity(ModelNode n1, ModelNode n2) {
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
}
