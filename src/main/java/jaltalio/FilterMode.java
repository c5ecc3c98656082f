package jaltalio;

/**
 * Include selects the listed node types; Exclude selects all the others.
 * The other modes choose the rows the results tree shows.
 */
public enum FilterMode {

	Include,
	Exclude,
	WHOLE_MODEL,
	ALL_CHANGES,
	LEFT_CHANGES,
	RIGHT_CHANGES,
	REVIEWED_CHANGES,
	UNREVIEWED_CHANGES;

	/**
	 * The mode of the given name, or null for null or an unknown name.
	 */
	public static FilterMode parse(String name) {
		for (FilterMode mode : values()) {
			if (mode.name().equals(name)) {
				return mode;
			}
		}
		return null;
	}
}
