package jaltalio;

/**
 * Matches an entry if the item's name contains a string. Whitespace is trimmed
 * from each end of the string before the match is performed.
 * 
 * 
 */
public final class NameContainsMatcher extends PropertyMatcher {

	private final String text;

	public NameContainsMatcher(String text) {
		this.text = text.trim();
	}

	@Override
	public boolean matches(Item item) {
		// Only the pattern is trimmed; a blank pattern matches every name.
		return item.getName().contains(text);
	}
}
