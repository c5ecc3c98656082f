/*
 * Lists the two formats; parse trims the text first, so a value of PNG with spaces around it still
 * gives PNG.
 */
package jaltalio;

/**
 * Image format of the screenshots in a report.
 */
public enum ScreenshotFormat {
	SVG, PNG;

	/**
	 * Parses "svg" or "png" in any case; any other value, or null, gives null.
	 */
	public static ScreenshotFormat parse(String value) {
		if (value == null) {
			return null;
		}
		for (ScreenshotFormat format : values()) {
			if (format.name().equalsIgnoreCase(value.trim())) {
				return format;
			}
		}
		return null;
	}
}
