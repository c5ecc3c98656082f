package jaltalio;

/**
 * The columns of the attribute tree, in table order: the tree column first, then the values.
 */
public enum ColumnKind {
	NAME,
	TARGET_VALUE,
	CONTRIB_VALUE,
	BASE_VALUE,
	VIEW_DETAILS;

	public static ColumnKind fromIndex(int index) {
		return values()[index];
	}

	public static int count() {
		return values().length;
	}
}
