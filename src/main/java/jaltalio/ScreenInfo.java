/*
 * Computes the screen's usable rectangle once, at construction, from the configuration bounds and
 * the toolkit's screen insets.
 */
package jaltalio;

import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * The usable area of the screen a window is on: its bounds less the task bars.
 */
public class ScreenInfo {
	private final Rectangle usable;

	public ScreenInfo(GraphicsConfiguration gc) {
		Rectangle bounds = gc.getBounds();
		Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
		usable = new Rectangle(bounds.x + insets.left, bounds.y + insets.top,
				bounds.width - insets.left - insets.right, bounds.height - insets.top - insets.bottom);
	}

	public Rectangle getUsableBounds() {
		// A copy is returned, so callers such as ScreenLayout can resize it without changing the
		// stored area.
		return new Rectangle(usable);
	}
}
