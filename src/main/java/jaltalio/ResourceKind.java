/*
 * Two resource kinds. fromString accepts only the exact constant name, case included, and throws
 * IllegalArgumentException for anything else.
 */
package jaltalio;

public enum ResourceKind {

	File,

	Commands;

	public static ResourceKind fromString(String x) {
		return Enum.valueOf(ResourceKind.class, x);
	}
}
