/*
 * Describes an exact pairing rule, with static tests on diff rows used around merging and display.
 */
package jaltalio;

/**
 * An exact matching rule: whether two elements are the same element, and the score such a pair
 * gets. A rule gives either matches or isEqual; each defaults to the other.
 */
public interface MatchRule {
	/**
	 * Because each default calls the other, an implementation that overrides neither matches nor
	 * isEqual recurses until the stack overflows.
	 */
	default boolean matches(ModelElement e1, ModelElement e2) {
		return isEqual(e1, e2);
	}

	default boolean isEqual(ModelElement e1, ModelElement e2) {
		return matches(e1, e2);
	}

	float getWeight();

	/**
	 * The score of a pair this rule matches: its weight.
	 */
	default float getScore() {
		return getWeight();
	}

	/**
	 * @return true if the row's element can be merged and was not merged yet
	 */
	static boolean isMergeable(DiffItem item) {
		MergeOperation operation = item.getMergeOperation();
		// A row without a merge operation is never mergeable.
		return operation != null && operation.getStatus().getState() == ExecutionState.NONEXECUTED;
	}

	/**
	 * @return true when the row b lies below the row a, so a shows it in a diagram
	 */
	static boolean isRelated(DiffItem a, DiffItem b) {
		// The walk starts at b's parent, so a row is not related to itself.
		for (DiffItem p = b.getParent(); p != null; p = p.getParent())
			if (p == a)
				return true;
		return false;
	}

	/**
	 * @return true when the row's element is in the target or the contributor model, so it can be
	 *         shown there
	 */
	static boolean isDisplayable(DiffItem item) {
		// Only one of the two models needs to hold the element.
		return item.getComparison().getTarget() != null || item.getComparison().getContributor() != null;
	}
}
