/*
 * Holds the text of an unquoted token; its raw form and its value are the same text, and it
 * accepts no attribute.
 */
package jaltalio;

/**
 * An unquoted token
 */
public class BareToken implements ModelToken {

	private final String text;

	public BareToken(String text) {
		this.text = text;
	}

	@Override
	public boolean accepts(int attributeName) {
		return false;
	}

	@Override
	public String getRaw() {
		return text;
	}

	@Override
	public String getValue() {
		return text;
	}

	@Override
	public String toString() {
		return getRaw();
	}

}
