/*
 * Wraps one Shape fixed at construction; a null shape is allowed, and getShape returns it
 * unchanged.
 */
package jaltalio;

import java.awt.Shape;

/**
 * Outline of one model element in the coordinates of the displayed SVG document, used to mark the
 * selected and the changed elements in the viewer.
 */
public class SelectedElement
{
	private final Shape shape;

	public SelectedElement(Shape shape)
	{
		this.shape = shape;
	}

	/**
	 * @return the outline in SVG document coordinates, possibly null
	 */
	public Shape getShape()
	{
		return shape;
	}
}
