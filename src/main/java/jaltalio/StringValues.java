package jaltalio;

/**
 * Reads MATLAB character vectors.
 */
public final class StringValues {

	private StringValues() {
	}

	/**
	 * The text of a single-quoted MATLAB string, with each doubled quote read as one, e.g.
	 * "'it''s'" gives "it's"; null when the text is not one quoted string.
	 */
	public static String parse(String text) {
		// Rejects null, texts shorter than two characters, and texts that do not both start and
		// end with a quote. "''" passes and gives "".
		if (text == null || text.length() < 2 || text.charAt(0) != '\'' || text.charAt(text.length() - 1) != '\'') {
			return null;
		}
		StringBuilder b = new StringBuilder();
		for (int i = 1; i < text.length() - 1; i++) {
			char c = text.charAt(i);
			if (c == '\'') {
				// An inner quote is accepted only when the next character, before the closing
				// quote, is also a quote. The second quote is skipped and one is appended. A lone
				// inner quote, as in "'a'b'", returns null.
				if (i + 1 < text.length() - 1 && text.charAt(i + 1) == '\'') {
					i++;
				} else {
					return null;
				}
			}
			b.append(c);
		}
		return b.toString();
	}
}
