/*
 * Exposes a package part's content type and its text; getText narrows the model element's method
 * of the same name.
 */
package jaltalio;

/**
 * An element holding the content of a package part: an image or a text.
 */
public interface ContentElement extends ModelElement {

	ContentType getContentType();

	/**
	 * The text of a text part; null when it has none.
	 */
	@Override
	String getText();
}
