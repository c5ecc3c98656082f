/*
 * An SVG element with a tag name, built either empty or with one child added at construction.
 */
package jaltalio;

/**
 * An SVG element such as svg or path, with an optional child.
 */
public class SvgElement extends Element implements SvgNode {

	public SvgElement(String name) {
		super(name);
	}

	public SvgElement(String name, SvgNode child) {
		super(name);
		addChild(child);
	}
}
