/*
 * A helper that cannot be instantiated, with one test on an item's match.
 */
package jaltalio;

/**
 * Whether a difference has features (attributes) to show.
 */
public class FeatureChecks {

	private FeatureChecks() {
	}

	/**
	 * @return true when the item's own element changed and is in both the left and right models
	 */
	public static boolean hasFeatureFocus(DiffItem item) {
		ExactMatch m = item.getMatch();
		// An element missing from either side fails, even when it changed.
		return m.getState() != NodeState.UNCHANGED && m.getLeft() != null && m.getRight() != null;
	}
}
