/*
 * Joins the names with ", " using each element's string form, so a null element appears as "null";
 * e.g. [a, b, c] gives "a, b, c", and an empty collection gives "".
 */
package jaltalio;

import java.util.Collection;

/**
 * Formats lists of names for display.
 */
public class Labels {

	private Labels() {
	}

	/**
	 * Joins the names with ", "; null gives "".
	 */
	public static String format(Collection<?> names) {
		if (names == null) {
			return "";
		}
		StringBuilder text = new StringBuilder();
		for (Object name : names) {
			if (text.length() > 0) {
				text.append(", ");
			}
			text.append(name);
		}
		return text.toString();
	}
}
