package jaltalio;

/**
 * A block version of the form major.minor, e.g. 8.0. Versions order by major, then minor number.
 */
public record Version(int major, int minor) implements Comparable<Version> {

	@Override
	public int compareTo(Version other) {
		int result = Integer.compare(major, other.major);
		return result != 0 ? result : Integer.compare(minor, other.minor);
	}
}
