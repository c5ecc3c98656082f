package jaltalio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class Match - data structure to store associations between
 * ModelElement nodes, designates which ModelElements in the 'left' structure
 * match which ModelElements in the right structure. Also holds the score of the match.
 */
public class Match {
	private static final Logger log = LoggerFactory.getLogger(Match.class);

	protected final ModelElement left;
	protected final ModelElement right;
	/**
	 * 1.0 when built by the two-argument constructor.
	 */
	protected final float score;

	/**
	 * A new Association with a full score.
	 *
	 * @param left
	 *            The first model element of the association.
	 * @param right
	 *            The second model element of the association.
	 */
	public Match(ModelElement left, ModelElement right) {
		this(left, right, 1.0f);
	}

	/**
	 * Constructor Association with typed score specifying the comparison of the elements.
	 *
	 * @param left
	 *            The first model element of the association.
	 * @param right
	 *            The second model element of the association.
	 * @param score
	 *            Comparison of the two elements, comparator specific scoring.
	 */
	public Match(ModelElement left, ModelElement right, float score) {
		this.left = left;
		this.right = right;
		this.score = score;
	}

	/**
	 * The element on the left side of the association.
	 *
	 * @return the left side element.
	 */
	public ModelElement getLeft() {
		return left;
	}

	/**
	 * The element on the right side of the association.
	 *
	 * @return the right side element.
	 */
	public ModelElement getRight() {
		return right;
	}

	public float getScore() {
		return score;
	}

	/**
	 * Records this Association in the table for both of its sides. If a side
	 * is already associated and the table is strict, nothing is recorded and
	 * false is returned; otherwise a warning is logged and the table is still
	 * updated.
	 * @param table match table
	 */
	public boolean bind(MatchTable table) {
		// Both checks run before either write, so a refused bind records neither side.
		if (table.isMatched(left, Side.LEFT)) {
			if (table.isStrict())
				return false;
			log.warn(left + " is already associated");
		}
		if (table.isMatched(right, Side.RIGHT)) {
			if (table.isStrict())
				return false;
			log.warn(right + " is already associated");
		}
		table.setMatch(left, this, Side.LEFT);
		table.setMatch(right, this, Side.RIGHT);
		return true;
	}

	/**
	 * Failure is only logged; no exception is thrown and the caller carries on.
	 */
	public void bindOrFail(MatchTable table) {
		if (!bind(table)) {
			log.error("Association could not be bound:\n" + "\t First:  " + getLeft() + "\n" + "\t Second: " + getRight());
		}
	}

	/**
	 * Clears the entries of the left side and the right side in the table.
	 */
	public void unbind(MatchTable table) {
		table.clearMatch(left, Side.LEFT);
		table.clearMatch(right, Side.RIGHT);
	}

	@Override
	public String toString() {
		return "(" + left.label() + "," + right.label() + "," + score + ")";
	}

	@Override
	public boolean equals(Object o) {
		// Compares both elements by identity and ignores the score.
		if (o == null || !(o instanceof Match))
			return false;

		Match other = (Match) o;
		return this.left == other.left && this.right == other.right;
	}

	@Override
	public int hashCode() {
		return left.hashCode() + 100000 * right.hashCode();
	}
}
