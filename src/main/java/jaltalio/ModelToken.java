/*
 * Common view of a model-file token. Each pair of default methods calls its partner, so an
 * implementation must override one of each pair. If it overrides neither, the two calls recurse
 * until the stack overflows.
 */
package jaltalio;

/**
 * A token read from a model file. The token classes name their members in two ways (accepts or
 * matches for a single-character test, getValue or getText for the text); each form is expressed
 * through the other, so a token class implements one of each pair.
 */
public interface ModelToken {

	/**
	 * The text as written in the file, with any quotes.
	 */
	String getRaw();

	/**
	 * Whether this token is the given single character.
	 */
	default boolean accepts(int ch) {
		return matches(ch);
	}

	default boolean matches(int ch) {
		return accepts(ch);
	}

	/**
	 * The text without quotes.
	 */
	default String getValue() {
		return getText();
	}

	default String getText() {
		return getValue();
	}
}
