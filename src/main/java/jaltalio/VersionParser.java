package jaltalio;

/**
 * A version number such as "10.4" or "23.2.1", split into its dot-separated parts.
 */
public final class VersionParser {

	private final String[] parts;

	private VersionParser(String[] parts) {
		this.parts = parts;
	}

	/**
	 * Splits the version; surrounding quotes and white space are ignored.
	 */
	public static VersionParser parse(String version) {
		String v = version.trim();
		if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
			v = v.substring(1, v.length() - 1).trim();
		}
		return new VersionParser(v.split("\\."));
	}

	/**
	 * The version cut to its first parts, e.g. part(2) of "10.4.1" gives "10.4".
	 */
	public String part(int count) {
		return String.join(".", java.util.Arrays.copyOf(parts, Math.min(count, parts.length)));
	}
}
