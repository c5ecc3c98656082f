package jaltalio;

import java.awt.geom.Rectangle2D;

import com.garravik.module.util.Pair;

/**
 * Makes the outline the diagram viewer marks an element with.
 */
final class SelectedElementFactory {

	private SelectedElementFactory() {
	}

	/**
	 * The outline of a block is its "Position" moved by the offset of the shown tile within the
	 * whole diagram; other elements, and no element, get none.
	 */
	static SelectedElement create(ModelElement element, Pair<Double, Double> offset) {
		if (!(element instanceof ModelNode)) {
			return null;
		}
		PortLocator locator = new PortLocator((ModelNode) element);
		locator.update();
		Rectangle2D.Double bounds = locator.getBounds();
		return new SelectedElement(new Rectangle2D.Double(bounds.x + offset.first, bounds.y + offset.second,
				bounds.width, bounds.height));
	}
}
