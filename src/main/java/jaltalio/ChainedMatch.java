package jaltalio;

public final class ChainedMatch extends Match {

	/**
	 * Null for a top-level match. ScoreComparator follows it to break ties.
	 */
	protected final ChainedMatch parent;

	public ChainedMatch(ModelElement left, ModelElement right, float score) {
		this(left, right, score, null);
	}

	public ChainedMatch(ModelElement left, ModelElement right, float score, ChainedMatch link) {
		super(left, right, score);
		this.parent = link;
	}

	/**
	 * The copy never has a parent, whatever cmp is.
	 */
	public ChainedMatch(Match cmp) {
		this(cmp.getLeft(), cmp.getRight(), cmp.getScore());
	}

	/**
	 * Returns true if the Matches share one side but differ on the other.
	 * 
	 * @param other
	 *            Match
	 * @return boolean true =conflict.
	 */
	public boolean conflictsWith(ChainedMatch other) {
		// Compares by identity. The same pair is no conflict, and neither are two pairs disjoint
		// on both sides.
		return (this.getLeft() == other.getLeft() && this.getRight() != other.getRight()) || (this.getLeft() != other.getLeft() && this.getRight() == other.getRight());
	}

	public ChainedMatch getParent() {
		return this.parent;
	}

}
