/*
 * Splits the inherited usable rectangle into two halves that share the same top and height.
 */
package jaltalio;

import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;

/**
 * Places the two diagram windows side by side on the usable area of a screen: the left model in
 * the left half, the right model in the right half.
 */
public class ScreenLayout extends ScreenInfo {

	public ScreenLayout(GraphicsConfiguration gc) {
		super(gc);
	}

	public Rectangle getLeftHalf() {
		Rectangle r = getUsableBounds();
		r.width = r.width / 2;
		return r;
	}

	public Rectangle getRightHalf() {
		Rectangle r = getUsableBounds();
		r.x += r.width / 2;
		// The right half takes the odd pixel: for a width of 1001 the left half gets 500 and the
		// right half 501, starting at x + 500.
		r.width = r.width - r.width / 2;
		return r;
	}
}
