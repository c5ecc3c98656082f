/*
 * Holds the platform line separator for text output; the class has no instances.
 */
package jaltalio;

/**
 * Text layout constants.
 */
public class TextFormat {
	/** The line separator of this platform. */
	public static final String lineSeparator = System.lineSeparator();

	private TextFormat() {
	}
}
