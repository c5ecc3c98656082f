/*
 * An HTML element named "span" that wraps exactly the node given to its constructor.
 */
package jaltalio;

/**
 * An inline span around one node.
 */
public class Span extends Element {

	public Span(HtmlNode content) {
		super("span");
		addChild(content);
	}
}
