package jaltalio;

/**
 * Performs a short circuited 'or' of matchers. As soon as a single matcher
 * matches, {@code true} is returned. If none of the matchers match, then
 * {@code false} is returned.
 * 
 * 
 */
public final class OrMatcher extends PropertyMatcher {

	private final PropertyMatcher[] matchers;

	public OrMatcher(PropertyMatcher... matchers) {
		this.matchers = matchers;
	}

	@Override
	public boolean matches(Item item) {
		for (PropertyMatcher matcher : matchers) {
			// Matchers after the first match are not run.
			if (matcher.matches(item)) {
				return true;
			}
		}
		// With no matchers, nothing matches.
		return false;
	}

}
