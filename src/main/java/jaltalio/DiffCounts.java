/*
 * Walks a results tree once, in the constructor, and sorts each row whose own element changed into
 * added, removed or modified. The counts never change after that, so a new instance is needed
 * after a merge.
 */
package jaltalio;

/**
 * The numbers of changed rows below (and including) a row of the results, by kind of change.
 */
public class DiffCounts {

	private int added;
	private int removed;
	private int modified;

	public DiffCounts(DiffItem root) {
		if (root != null)
			count(root);
	}

	private void count(DiffItem item) {
		ExactMatch m = item.getMatch();
		if (m.getState() != NodeState.UNCHANGED) {
			// The left kind wins when it changed, else the right kind is used; any kind other than
			// ADDED or DELETED counts as modified.
			ChangeKind kind = m.getLeftKind() != ChangeKind.UNCHANGED ? m.getLeftKind() : m.getRightKind();
			if (kind == ChangeKind.ADDED)
				added++;
			else if (kind == ChangeKind.DELETED)
				removed++;
			else
				modified++;
		}
		// Children are counted whatever their parent's state, so an unchanged row still passes on
		// the changes below it.
		for (Object child : item.getChildren())
			count((DiffItem) child);
	}

	public int getTotal() {
		return added + removed + modified;
	}

	public int getAdded() {
		return added;
	}

	public int getRemoved() {
		return removed;
	}

	public int getModified() {
		return modified;
	}
}
