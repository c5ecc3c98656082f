/*
 * Levels outside 1 to 6 are clamped; for example, 0 gives h1 and 9 gives h6.
 */
package jaltalio;

/**
 * A heading h1 to h6 around one node.
 */
public class Heading extends Element {

	public Heading(int level, HtmlNode content) {
		super("h" + Math.max(1, Math.min(6, level)));
		addChild(content);
	}
}
