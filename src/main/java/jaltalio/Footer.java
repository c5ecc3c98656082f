/*
 * A report element with the tag name footer and no content of its own.
 */
package jaltalio;

/**
 * The footer a report section may put at the end of the page.
 */
public class Footer extends Element {

	public Footer() {
		super("footer");
	}
}
