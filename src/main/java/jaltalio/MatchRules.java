/*
 * Pairs blocks in two exact passes, with a flag switching between them. The caller must call
 * beginFirstPass or beginSecondPass before matching; the flag starts on the first pass. Both
 * matches and getWeight read that flag. The shared accepts check from SmartRules applies in both
 * passes.
 */
package jaltalio;

/**
 * Block matching rules of a system. The first exact pass pairs blocks of the same name and block
 * type; the second pass pairs blocks of the same block type and identifier. The
 * similarity pass uses the rules it extends.
 */
public class MatchRules extends SmartRules implements MatchRule {
	private boolean secondPass;

	public MatchRules(SystemMatcher owner) {
		super(owner);
	}

	public void beginFirstPass() {
		secondPass = false;
	}

	public void beginSecondPass() {
		secondPass = true;
	}

	@Override
	public boolean matches(ModelElement e1, ModelElement e2) {
		// Both elements must be ModelNode instances, or the casts throw ClassCastException.
		ModelNode n1 = (ModelNode) e1;
		ModelNode n2 = (ModelNode) e2;
		if (secondPass)
			return owner.haveSameIdentifier(n1, n2) && accepts(n1, n2);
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
		// A block without a name never matches in the first pass.
		return n1.getName() != null && n1.getName().equals(n2.getName());
	}
}
