/*
 * Builds an h2 element with class title and one text child.
 */
package jaltalio;

/**
 * The title of a report section, written as an h2 of class "title".
 */
public class Title extends Element {

	public Title(String text) {
		super("h2");
		setClass("title");
		addChild(new TextNode(text));
	}
}
