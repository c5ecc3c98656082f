/*
 * A shared instance whose focus for an item is that item's own match object, returned as it is.
 */
package jaltalio;

/**
 * Gives the versions of an element whose features a report shows.
 */
public class FeatureFocusFactory {
	private static final FeatureFocusFactory INSTANCE = new FeatureFocusFactory();

	public static FeatureFocusFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the left, right and ancestor versions of the item's element
	 */
	public ExactMatch createFocus(DiffItem item) {
		return item.getMatch();
	}
}
