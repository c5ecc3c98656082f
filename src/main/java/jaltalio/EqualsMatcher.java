package jaltalio;

/**
 * Matches an entry if the item's value matches an exact string. Whitespace is
 * trimmed from each end of the string before the match is performed.
 * 
 * 
 */
public final class EqualsMatcher extends PropertyMatcher {

	private final String text;

	public EqualsMatcher(String text) {
		this.text = text.trim();
	}

	@Override
	public boolean matches(Item item) {
		// Both sides are trimmed, and the comparison is case-sensitive.
		return text.equals(item.getValue().trim());
	}

}
