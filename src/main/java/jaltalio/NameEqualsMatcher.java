package jaltalio;

/**
 * Matches an entry if the item's name matches an exact string. Whitespace is
 * trimmed from each end of the string before the match is performed.
 * 
 * 
 */
public final class NameEqualsMatcher extends PropertyMatcher {

	private final String text;

	public NameEqualsMatcher(String text) {
		this.text = text.trim();
	}

	@Override
	public boolean matches(Item item) {
		// Both names are trimmed, and case matters.
		return text.equals(item.getName().trim());
	}

}
