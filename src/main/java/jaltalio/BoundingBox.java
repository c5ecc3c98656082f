/*
 * Holds an immutable rectangle and derives its centre from the corner and the size. getX and getY
 * return the same values as getMinX and getMinY.
 */
package jaltalio;

/**
 * A rectangle given by its top left corner, width and height.
 */
public class BoundingBox {

	private final double minX;
	private final double minY;
	private final double width;
	private final double height;

	public BoundingBox(double minX, double minY, double width, double height) {
		this.minX = minX;
		this.minY = minY;
		this.width = width;
		this.height = height;
	}

	public double getMinX() {
		return minX;
	}

	public double getMinY() {
		return minY;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	public double getX() {
		return minX;
	}

	public double getY() {
		return minY;
	}

	public double getCenterX() {
		// For minX 10 and width 30, the centre is 10 + 15 = 25.
		return minX + width / 2;
	}

	public double getCenterY() {
		return minY + height / 2;
	}
}
