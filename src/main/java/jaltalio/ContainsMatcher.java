package jaltalio;

/**
 * Matches an entry if the item's value contains a string. Whitespace is trimmed
 * from each end of the string before the match is performed.
 * 
 * 
 */
public final class ContainsMatcher extends PropertyMatcher {

	private final String text;

	public ContainsMatcher(String text) {
		this.text = text.trim();
	}

	@Override
	public boolean matches(Item item) {
		// Only the pattern is trimmed; a blank pattern matches every value.
		return item.getValue().contains(text);
	}
}
