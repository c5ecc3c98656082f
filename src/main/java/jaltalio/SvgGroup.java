/*
 * An SVG "g" element whose add appends any SVG node as a child.
 */
package jaltalio;

/**
 * An SVG g element grouping other SVG nodes.
 */
public class SvgGroup extends SvgElement {

	public SvgGroup() {
		super("g");
	}

	public void add(SvgNode node) {
		addChild(node);
	}
}
