/*
 * Holds the three priority numbers, rising from built-in rules at 0 to user rules at 2.
 */
package jaltalio;

/**
 * Priorities of the attribute rules: built-in rules, the default layout rules and the user's own
 * rules.
 */
public final class RuleDefaults {
	public static final int BUILTIN_PRIORITY = 0;
	public static final int DEFAULT_PRIORITY = 1;
	public static final int USER_PRIORITY = 2;

	private RuleDefaults() {
	}
}
