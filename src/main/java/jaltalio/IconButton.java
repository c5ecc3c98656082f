/*
 * Builds a button element holding the given SVG icon; type button keeps it from submitting a form.
 */
package jaltalio;

/**
 * A button showing an SVG icon.
 */
public class IconButton extends Element {

	public IconButton(SvgNode icon) {
		super("button");
		setAttribute("type", "button");
		addChild(icon);
	}
}
