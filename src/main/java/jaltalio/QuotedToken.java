/*
 * Holds a double-quoted token whose raw text keeps the quotes and whose value drops them.
 */
package jaltalio;

public class QuotedToken implements ModelToken {

	private final String text;

	public QuotedToken(String text) {
		this.text = text;
	}

	@Override
	public boolean accepts(int attributeName) {
		return false;
	}

	/**
	 * Includes the double quotes
	 */
	@Override
	public String getRaw() {
		return text;
	}

	/**
	 * Removes the first and last characters, so the raw text "ab" in quotes gives ab; escapes stay
	 * as written.
	 */
	@Override
	public String getValue() {
		return text.substring(1, text.length() - 1);
	}

}
