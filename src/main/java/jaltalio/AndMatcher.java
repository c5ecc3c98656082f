package jaltalio;

/**
 * Performs a short circuited 'and' of matchers. As soon as a single matcher
 * doesn't match, {@code false} is returned. If all the matchers match, then
 * {@code true} is returned.
 * 
 * 
 */
public final class AndMatcher extends PropertyMatcher {

	private final PropertyMatcher[] matchers;

	public AndMatcher(PropertyMatcher... matchers) {
		// The varargs array is kept as passed.
		this.matchers = matchers;
	}

	@Override
	public boolean matches(Item item) {
		for (PropertyMatcher matcher : matchers) {
			if (!matcher.matches(item)) {
				return false;
			}
		}
		// With no matchers, every item matches.
		return true;
	}

}
