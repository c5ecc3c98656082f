/*
 * Holds two fixed colour strings for HTML headings and subheadings; it cannot be instantiated.
 */
package jaltalio;

/**
 * Colours shared by the HTML pages the program writes.
 */
public class HtmlTheme {
	public static final String headingColor = "#1f4e79";
	public static final String subheadingColor = "#2e75b6";

	private HtmlTheme() {
	}
}
