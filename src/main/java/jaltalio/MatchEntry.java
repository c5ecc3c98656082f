/*
 * Records the partner found for an element and the score of that pairing; only the partner and the
 * score are kept.
 */
package jaltalio;

/**
 * An element with its partner and the score of their match.
 */
public class MatchEntry {
	private final ModelElement right;
	private final float score;

	MatchEntry(ModelElement left, ModelElement right, float score) {
		this.right = right;
		this.score = score;
	}

	/**
	 * @return this entry, or null when the element has no partner
	 */
	public MatchEntry getMatch() {
		// Returning this or null lets callers test for a partner with a single null check.
		return right == null ? null : this;
	}

	public ModelElement getRight() {
		return right;
	}

	public float getScore() {
		return score;
	}
}
