/*
 * Interface for model elements that have a Geometry; its numeric array holds x and y first,
 * optionally followed by width and height.
 */
package jaltalio;

/**
 * An element with a position, read as the first two values of its geometry.
 */
public interface GeometryElement extends ModelElement {

	Geometry getGeometry();

	/**
	 * The position and size of an element.
	 */
	interface Geometry {

		/**
		 * The values x, y (and width, height) as a numeric array.
		 */
		Object getNumericArray();
	}
}
