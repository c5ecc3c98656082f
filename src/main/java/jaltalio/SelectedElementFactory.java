/*
 * Picks an outline by the element's type, with the first matching type winning, then shifts it by
 * the tile offset to form a SelectedElement. An element of no handled type, or null, yields null.
 */
package jaltalio;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import com.garravik.module.util.Pair;

/**
 * Makes the outline the diagram viewer marks an element with.
 */
final class SelectedElementFactory {

	private SelectedElementFactory() {
	}

	/**
	 * The outline of a block is its "Position", of a line (or branch) its path from port to port
	 * with the arrow head, of a Stateflow state its bounds, of a junction its circle and of a
	 * transition its arrow, moved by the offset of the shown tile within the whole diagram; other
	 * elements, and no element, get none.
	 */
	static SelectedElement create(ModelElement element, Pair<Double, Double> offset) {
		Shape outline = outlineOf(element);
		// The offset is applied as a translation of the outline: first along x, second along y.
		return outline == null ? null
				: new SelectedElement(AffineTransform.getTranslateInstance(offset.first, offset.second).createTransformedShape(outline));
	}

	private static Shape outlineOf(ModelElement element) {
		if (element instanceof BlockElement) {
			return LinkPathBuilder.buildLinePath((BlockElement) element);
		} else if (element instanceof ModelNode) {
			PortLocator locator = new PortLocator((ModelNode) element);
			locator.update();
			return locator.getBounds();
		} else if (element instanceof IdentifiedNode && numbers(((IdentifiedNode) element).getBounds()).length >= 4) {
			Number[] b = numbers(((IdentifiedNode) element).getBounds());
			return new Rectangle2D.Double(b[0].doubleValue(), b[1].doubleValue(), b[2].doubleValue(), b[3].doubleValue());
		} else if (element instanceof JunctionNode && numbers(((JunctionNode) element).getAttribute("position")).length >= 3) {
			Number[] p = numbers(((JunctionNode) element).getAttribute("position"));
			double r = p[2].doubleValue();
			// Position is read as centre and radius, so (10, 20, 5) gives the square from (5, 15)
			// sized 10 by 10.
			return new Rectangle2D.Double(p[0].doubleValue() - r, p[1].doubleValue() - r, 2 * r, 2 * r);
		} else if (element instanceof Link) {
			return ArrowPathBuilder.buildArrowPath((Link) element);
		}
		return null;
	}

	private static Number[] numbers(Attribute a) {
		// A missing attribute or a non-numeric value gives an empty array, which fails the length
		// checks.
		return a != null && a.getValue() instanceof NumericArray ? ((NumericArray) a.getValue()).values : new Number[0];
	}
}
