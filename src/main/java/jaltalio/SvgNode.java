/*
 * An HTML node for inline SVG that also accepts string attributes.
 */
package jaltalio;

/**
 * A node of an inline SVG image.
 */
public interface SvgNode extends HtmlNode {

	void setAttribute(String name, String value);
}
