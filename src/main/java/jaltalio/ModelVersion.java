/*
 * Holds a dotted version as an array of ints, and orders, compares and hashes versions so that
 * missing trailing parts count as zero, e.g. 8.7 equals 8.7.0. parse splits text at the dots into
 * such a version, truncate keeps a leading part of it, and toString prints the parts exactly as
 * stored.
 */
package jaltalio;

import java.util.Arrays;

/**
 * A Simulink version as a model file records it, such as 10.4 or 8.7.1.
 */
public class ModelVersion implements Comparable<ModelVersion> {
	private final int[] parts;

	public ModelVersion(int... parts) {
		// The array is cloned, so a caller that changes its own array later cannot change this
		// version.
		this.parts = parts.clone();
	}

	/**
	 * @throws NumberFormatException if a part of the text is no number
	 */
	public static ModelVersion parse(String text) {
		// Every field must be a decimal integer: "8.7.1" gives 8, 7 and 1, while an empty text
		// yields one empty field and throws.
		String[] fields = text.trim().split("\\.");
		int[] parts = new int[fields.length];
		for (int i = 0; i < fields.length; i++) {
			parts[i] = Integer.parseInt(fields[i]);
		}
		return new ModelVersion(parts);
	}

	/**
	 * @return the version with only its first parts, e.g. 8.7 for 8.7.1 and two parts
	 */
	public ModelVersion truncate(int count) {
		// count must not be negative, since Arrays.copyOf rejects a negative length; a count above
		// the length keeps every part.
		return new ModelVersion(Arrays.copyOf(parts, Math.min(count, parts.length)));
	}

	@Override
	public int compareTo(ModelVersion other) {
		// The shorter version is padded with zeros: 8.7 against 8.7.1 compares 0 with 1 at the
		// third part and gives a negative result.
		for (int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
			int a = i < parts.length ? parts[i] : 0;
			int b = i < other.parts.length ? other.parts[i] : 0;
			if (a != b) {
				return Integer.compare(a, b);
			}
		}
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ModelVersion && compareTo((ModelVersion) o) == 0;
	}

	@Override
	public int hashCode() {
		int length = parts.length;
		// Trailing zeros are dropped before hashing, so versions that compareTo finds equal, such
		// as 8.7 and 8.7.0, hash alike.
		while (length > 0 && parts[length - 1] == 0) {
			length--;
		}
		return Arrays.hashCode(Arrays.copyOf(parts, length));
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int part : parts) {
			if (sb.length() > 0) {
				sb.append('.');
			}
			sb.append(part);
		}
		return sb.toString();
	}
}
