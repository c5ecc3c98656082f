/*
 * Splits and rebuilds the semicolon-separated variables and the bar-separated values of a block
 * mask. Index i of the names matches index i of the values.
 */
package jaltalio;

/**
 * Reads the mask variables ("a=@1;b=@2;") and mask values ("1|2|") of a masked block.
 */
public final class MaskUtil {

	private MaskUtil() {
	}

	/**
	 * The variable names, in order.
	 */
	public static String[] splitNames(String variables) {
		String[] entries = variables.split(";");
		int n = entries.length;
		// String.split already drops trailing empty pieces, so this only fires for empty input. ""
		// splits to one empty entry and so gives no names, while "a=@1;b=@2;" gives a and b.
		if (n > 0 && entries[n - 1].isEmpty()) {
			n--;
		}
		String[] names = new String[n];
		for (int i = 0; i < n; i++) {
			int eq = entries[i].indexOf('=');
			// An entry without '=' is taken whole as the name.
			names[i] = eq < 0 ? entries[i] : entries[i].substring(0, eq);
		}
		return names;
	}

	/**
	 * The values, in order.
	 */
	public static String[] splitValues(String values) {
		// The -1 limit keeps trailing empty values, so "1|2|" gives "1", "2" and "".
		return values.split("\\|", -1);
	}

	/**
	 * The values with the one at the index replaced by the text.
	 */
	public static String replaceEntry(String values, int index, String text) {
		// An index outside the values throws ArrayIndexOutOfBoundsException. Trailing empty
		// entries survive the join, so replacing index 0 of "1|2|" with x gives "x|2|".
		String[] entries = splitValues(values);
		entries[index] = text;
		return String.join("|", entries);
	}
}
