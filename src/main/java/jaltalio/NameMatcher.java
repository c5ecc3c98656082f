package jaltalio;

/**
 * Defines name matching operations to find both exact names as well as name patterns.
 */
public interface NameMatcher {

	/**
	 * This variant takes an explicit case-sensitivity flag. The three-argument form has none.
	 */
	public boolean matches(String namespace, String name, String pattern, boolean caseSensitive);

	public boolean matches(String namespace, String name, String pattern);

	public boolean matchesPattern(String namespace, String name, String typePattern);

}
