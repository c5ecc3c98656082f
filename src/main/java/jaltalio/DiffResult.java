/*
 * Counts the rows of a results tree as total, conflict and filtered. The constructor counts once;
 * the counts are cached, so update must be called again after the tree changes. Only a row's own
 * state is counted, so a parent that changed only through its children adds nothing.
 */
package jaltalio;

/**
 * The counts of the differences the results window shows: all changed rows, those that are
 * conflicts, and those of each kind left out by the filters.
 */
public class DiffResult {

	private final DiffRoot root;
	private int totalCount;
	private int conflictCount;
	private int ignoredCount;
	private int ignoredConflictCount;

	public DiffResult(DiffRoot root) {
		this.root = root;
		update();
	}

	public DiffRoot getRoot() {
		return root;
	}

	/**
	 * Counts the rows again, after a merge or a change of the filters.
	 */
	public void update() {
		// All four counts are reset before the walk, so repeated updates do not add up.
		totalCount = conflictCount = ignoredCount = ignoredConflictCount = 0;
		if (root != null && root.getModelItem() != null)
			count(root.getModelItem());
	}

	private void count(DiffItem item) {
		NodeState state = item.getMatch().getState();
		if (state != NodeState.UNCHANGED) {
			totalCount++;
			if (item.isFiltered())
				ignoredCount++;
			// A conflict counts in the total as well, which is why getDiffCount subtracts
			// conflicts; for example, 5 changed rows of which 2 are conflicts give 3 differences.
			if (state == NodeState.CONFLICT) {
				conflictCount++;
				if (item.isFiltered())
					ignoredConflictCount++;
			}
		}
		// Every row is visited, whether its parent changed or not.
		for (Object child : item.getChildren())
			count((DiffItem) child);
	}

	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * The changed rows that are not conflicts.
	 */
	public int getDiffCount() {
		return totalCount - conflictCount;
	}

	public int getConflictCount() {
		return conflictCount;
	}

	/**
	 * The changed rows the filters leave out.
	 */
	public int getIgnoredCount() {
		return ignoredCount;
	}

	public int getIgnoredConflictCount() {
		return ignoredConflictCount;
	}

	/**
	 * The changed rows hidden below rows the filters leave out; the filters mark each row, so
	 * none are hidden besides the ignored ones.
	 */
	public int getHiddenCount() {
		return 0;
	}

	public int getHiddenConflictCount() {
		return 0;
	}
}
