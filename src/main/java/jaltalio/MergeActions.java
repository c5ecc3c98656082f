/*
 * Static helpers that read a row's merge operation: one gates the operation on
 * MatchRule.isMergeable, and the other maps its type to the change it makes in the target.
 */
package jaltalio;

/**
 * The merge a result row offers and what it does to the target model.
 */
final class MergeActions {

	private MergeActions() {
	}

	/**
	 * @return the row's merge while it can still be run, else null
	 */
	static MergeOperation getMergeAction(DiffItem item) {
		return MatchRule.isMergeable(item) ? item.getMergeOperation() : null;
	}

	/**
	 * @return what the row's merge does to its element in the target model, or null when the row
	 *         has no merge
	 */
	static ChangeKind getChangeKind(DiffItem item) {
		MergeOperation operation = item.getMergeOperation();
		if (operation == null) {
			return null;
		}
		switch (operation.getType()) {
		case ADD_TO_TARGET:
			return ChangeKind.ADDED;
		case DELETE_FROM_TARGET:
			return ChangeKind.DELETED;
		// Every operation type other than add or delete counts as a change.
		default:
			return ChangeKind.CHANGED;
		}
	}
}
