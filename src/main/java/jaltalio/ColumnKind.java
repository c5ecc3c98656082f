/*
 * Lists the attribute tree's columns, whose declaration order is their table index. Moving a
 * constant therefore changes which column an index maps to.
 */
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

	/**
	 * @return the column at the index, null for an index outside the table, such as -1 for a
	 *         point beside it
	 */
	public static ColumnKind fromIndex(int index) {
		// values() returns a new array on each call. With five constants, 4 gives VIEW_DETAILS,
		// and 5 or -1 gives null.
		return index >= 0 && index < values().length ? values()[index] : null;
	}

	public static int count() {
		return values().length;
	}
}
