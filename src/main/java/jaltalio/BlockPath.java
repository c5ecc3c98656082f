/*
 * Splits a MATLAB block path into its names and joins them back in toString, so a path survives
 * the round trip. On split, each "//" is turned back into "/"; on join, each "/" is escaped again.
 * The names live in a private array: getSegments hands out a clone of it, and subPath builds a new
 * path on a fresh copy.
 */
package jaltalio;

import java.util.Arrays;

/**
 * A Simulink block path such as "model/Sub/Gain", as MATLAB gives it: names joined by '/', where
 * a '/' inside a name is written "//".
 */
public class BlockPath {
	private final String[] segments;

	public BlockPath(String path) {
		// The lookarounds split only on a '/' with no '/' on either side, so "m/a//b/c" gives "m",
		// "a//b" and "c". An empty path gives one empty name.
		String[] parts = path.split("(?<!/)/(?!/)");
		for (int i = 0; i < parts.length; i++)
			parts[i] = parts[i].replace("//", "/");
		this.segments = parts;
	}

	private BlockPath(String[] segments) {
		this.segments = segments;
	}

	/**
	 * @return the model name
	 */
	public String getTopName() {
		return segments[0];
	}

	public String[] getSegments() {
		return segments.clone();
	}

	public int getDepth() {
		return segments.length;
	}

	/**
	 * @return the path without its first count names
	 */
	public BlockPath subPath(int count) {
		// copyOfRange throws when count is greater than the depth. When count equals the depth,
		// the result has no names, and getTopName on it then fails.
		return new BlockPath(Arrays.copyOfRange(segments, count, segments.length));
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (String s : segments)
			sb.append(sb.length() == 0 ? "" : "/").append(s.replace("/", "//"));
		return sb.toString();
	}
}
