/*
 * Rule with a fixed weight that pairs blocks by equal block type and equal attributes, ignoring
 * names.
 */
package jaltalio;

/**
 * Exact pass after the block rules: a renamed block still pairs with a block of the same block
 * type whose parameters are all equal.
 */
public class PostRules implements MatchRule {
	public PostRules(SystemMatcher owner) {
	}

	@Override
	public boolean matches(ModelElement e1, ModelElement e2) {
		ModelNode n1 = (ModelNode) e1;
		ModelNode n2 = (ModelNode) e2;
		// The block type is compared first, so blocks of different types never reach the attribute
		// comparison.
		return n1.getBlockType().equals(n2.getBlockType()) && Match2.sameAttributes(null, n1, n2);
	}

	@Override
	public float getWeight() {
		return 0.9f;
	}
}
