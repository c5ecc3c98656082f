/*
 * Records a row as the chain of labels from just below the top row down to the row, then walks
 * that chain through another results tree to find the matching row there.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.List;

/**
 * Where a row stands in the results: the labels of its element and of the rows above it. It finds
 * the same row again in recomputed results.
 */
public class DiffEntry {
	private final List<String> labels;

	private DiffEntry(List<String> labels) {
		this.labels = labels;
	}

	/**
	 * @return the entry of the row, or null for the top row
	 */
	public static DiffEntry of(DiffItem item) {
		List<String> labels = new ArrayList<>();
		// The walk stops before the top row and inserts at the front, so the list reads top-down;
		// for example, a grandchild of the top row gives [parent label, own label].
		for (DiffItem i = item; i.getParent() != null; i = i.getParent())
			labels.add(0, labelOf(i));
		return labels.isEmpty() ? null : new DiffEntry(labels);
	}

	private static String labelOf(DiffItem item) {
		Match2 m = item.getMatch();
		ModelElement e = m.getLeft() != null ? m.getLeft() : m.getRight() != null ? m.getRight() : m.getAncestor();
		// An element missing on every side gives an empty label, which only matches another such
		// row.
		return e == null ? "" : e.getLabel();
	}

	/**
	 * @return the row with the same labels below the root, or null
	 */
	public DiffItem resolve(DiffItem root) {
		DiffItem current = root;
		for (String label : labels) {
			DiffItem next = null;
			// The first child with the label wins, so among siblings that share a label only the
			// first can be found again.
			for (Object child : current.getChildren())
				if (label.equals(labelOf((DiffItem) child))) {
					next = (DiffItem) child;
					break;
				}
			if (next == null)
				return null;
			current = next;
		}
		return current;
	}
}
