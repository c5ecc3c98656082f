/*
 * Base of the row orderings: subclasses compare rows in compareNodes and use elementOf to pick one
 * element per row, preferring left, then right, then base.
 */
package jaltalio;

import java.util.Comparator;

/**
 * Orders rows of the results by the model elements they hold.
 */
public abstract class BaseNodeComparator implements Comparator {

	public abstract int compareNodes(DiffItem i1, DiffItem i2);

	/**
	 * The element of the row: its left version, else its right, else its base version.
	 */
	protected ModelElement elementOf(DiffItem item) {
		Match2 m = item.getMatch();
		if (m.getLeft() != null) {
			return m.getLeft();
		}
		// Gives null only when the match has none of the three elements.
		return m.getRight() != null ? m.getRight() : m.getAncestor();
	}
}
