/*
 * Splits a slash-separated path into block names, reading "//" as a slash inside a name. asString
 * writes the names back with single slashes between them and inner slashes doubled. Empty names
 * are dropped, so leading, trailing or repeated single slashes leave no empty segment.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A path of block names below a model's root, written with '/' between the names. A '/' inside
 * a name is written twice, as Simulink does.
 */
public class SubsystemPath {

	private final String[] segments;

	public SubsystemPath(String path) {
		List<String> names = new ArrayList<>();
		StringBuilder name = new StringBuilder();
		for (int i = 0; i < path.length(); ++i) {
			char c = path.charAt(i);
			if (c != '/') {
				name.append(c);
			} else if (i + 1 < path.length() && path.charAt(i + 1) == '/') {
				name.append('/');
				++i;
			} else {
				addName(names, name);
			}
		}
		// Flushes the last name. An empty path yields no segments.
		addName(names, name);
		segments = names.toArray(new String[0]);
	}

	private SubsystemPath(String[] segments) {
		this.segments = segments;
	}

	private static void addName(List<String> names, StringBuilder name) {
		if (name.length() > 0) {
			names.add(name.toString());
		}
		name.setLength(0);
	}

	/**
	 * The block names, with a doubled '/' read as one.
	 */
	public String[] segments() {
		// Returns a copy, so callers cannot change the stored names.
		return segments.clone();
	}

	/**
	 * The path of the names from index {@code from} up to, not including, {@code to}.
	 */
	public SubsystemPath prefix(int from, int to) {
		// The bounds follow Arrays.copyOfRange, which throws when from is out of range or greater
		// than to.
		return new SubsystemPath(Arrays.copyOfRange(segments, from, to));
	}

	/**
	 * The path as written, a '/' inside a name doubled.
	 */
	public String asString() {
		StringBuilder sb = new StringBuilder();
		for (String segment : segments) {
			if (sb.length() > 0) {
				sb.append('/');
			}
			// A name "a/b" is written "a//b", so parsing the output gives back the same names.
			sb.append(segment.replace("/", "//"));
		}
		return sb.toString();
	}
}
