package jaltalio;

import java.util.regex.Pattern;

/**
 * Utility methods for wildcards.
 */
public class Wildcards {

	/**
	 * Matches a run of '*' and '?' that contains at least one '*'. A run of only '?' never
	 * matches.
	 */
	private static final Pattern WILDCARD_PATTERN = Pattern.compile("[\\*\\?]*\\*[\\*\\?]*");

	/**
	 * Replace each run of '?' and '*' characters that contains at least one '*' with a single '*'.
	 */
	public static String collapse(String text) {
		// For example, "a?*?b" becomes "a*b", while "a??b" stays unchanged.
		return WILDCARD_PATTERN.matcher(text).replaceAll("*");
	}

	/**
	 * Check if a text represents a wildcard pattern. A wildcard consists of zero or more '?' or '*'
	 * characters combined with at least one '*' character. Examples: '*', '**', '*?*', '??*'.
	 */
	public static boolean isWildcard(String text) {
		// The whole text must match, so an empty string is not a wildcard.
		return WILDCARD_PATTERN.matcher(text).matches();
	}

}
