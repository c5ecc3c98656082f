package jaltalio;

/**
 * Matches an entry if it starts with "Afx"
 * 
 * 
 */
public final class AfxMatcher extends PropertyMatcher {

	@Override
	public boolean matches(Item item) {
		// Case-sensitive prefix test on the value, not the name.
		return item.getValue().startsWith("Afx");
	}
}
