/*
 * Immutable margins for four sides, with ZERO as a shared all-zero instance.
 */
package jaltalio;

/**
 * Describes margin values for all 4 sides.
 */
public final class Margins {

	public static final Margins ZERO = new Margins(0.0, 0.0, 0.0, 0.0);

	private final double top;
	private final double left;
	private final double bottom;
	private final double right;

	/**
	 * Arguments go top, left, bottom, right, so callers must pass them in that order.
	 */
	public Margins(double top, double left, double bottom, double right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	public double getTop() {
		return this.top;
	}

	public double getLeft() {
		return this.left;
	}

	public double getBottom() {
		return this.bottom;
	}

	public double getRight() {
		return this.right;
	}

}
