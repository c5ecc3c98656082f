/*
 * Builds a p element holding exactly the one node it is given.
 */
package jaltalio;

/**
 * A paragraph around one node.
 */
public class Paragraph extends Element {

	public Paragraph(HtmlNode content) {
		super("p");
		addChild(content);
	}
}
