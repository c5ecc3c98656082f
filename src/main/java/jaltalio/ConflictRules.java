/*
 * Answers three yes-or-no questions about a result row for merge handling. The two dependency
 * checks ask a fresh DependencyProvider for the row's dependencies on each call and stop at the
 * first match. A row with no dependencies is therefore never blocked and never in indirect
 * conflict.
 */
package jaltalio;

/**
 * Whether the merge of a result row is held back: by its own state or by the rows it depends
 * on, such as the blocks at the ends of a line.
 */
final class ConflictRules {

	private ConflictRules() {
	}

	/**
	 * @return true when the row's element shows no change to merge
	 */
	static boolean isSuppressed(DiffItem item) {
		return item.getLine().getState() == NodeState.UNCHANGED;
	}

	/**
	 * @return true when a row the item depends on has a merge that has not run yet
	 */
	static boolean isBlocked(DiffItem item) {
		for (Object dependency : new DependencyProvider(null).getDependencies(item)) {
			if (MatchRule.isMergeable((DiffItem) dependency)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return true when a row the item depends on is in conflict
	 */
	static boolean isIndirectConflict(DiffItem item) {
		for (Object dependency : new DependencyProvider(null).getDependencies(item)) {
			if (((DiffItem) dependency).isConflict()) {
				return true;
			}
		}
		return false;
	}
}
