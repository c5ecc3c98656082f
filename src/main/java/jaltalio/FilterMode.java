package jaltalio;

/**
 * Include selects the listed node types; Exclude selects all the others.
 */
public enum FilterMode {

	Include,
	Exclude;

}
