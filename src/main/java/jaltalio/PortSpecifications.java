/*
 * Holds static helpers for port specification text and is never instantiated.
 */
package jaltalio;

/**
 * Port specification structures of blocks.
 */
public final class PortSpecifications {

	private PortSpecifications() {
	}

	/**
	 * The text with each run of white space made one space and none at the ends, so that
	 * specifications differing only in layout are equal.
	 */
	public static String normalize(String text) {
		// For example, "  a\n  b  " becomes "a b".
		return text.trim().replaceAll("\\s+", " ");
	}
}
