/*
 * Immutable view options of one results window; defaults reads the filter mode from the
 * preferences once, at creation, and the options keep that value.
 */
package jaltalio;

/**
 * The view options of the results tree: which rows it shows.
 */
public class DiffOptions {
	private final FilterMode filterMode;

	public DiffOptions(FilterMode filterMode) {
		this.filterMode = filterMode;
	}

	/**
	 * @return the options the preferences give a new results window
	 */
	public static DiffOptions defaults() {
		return new DiffOptions(AppPreferences.getInstance().filterMode.getValue());
	}

	public FilterMode getFilterMode() {
		return filterMode;
	}
}
