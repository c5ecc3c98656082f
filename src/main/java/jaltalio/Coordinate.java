package jaltalio;

/**
 * A point in 2-dimensional space.
 */
public class Coordinate {
	public static String INVALID_TEXT = "[-1 -1]";
	
	private double x;
	private double y;

	public Coordinate(double x, double y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Returns <code>true</code> iff both the X and Y values of <code>obj</code>
	 * differ by less than 0.01 from the X and Y values of this Coordinate.
	 */
	public boolean approxEquals(Object obj) {
		if (obj instanceof Coordinate) {
			Coordinate other = (Coordinate)obj;
			double xdiff = Math.abs(x - other.x);
			double ydiff = Math.abs(y - other.y);
			// The test is strict: (1.0, 2.0) and (1.005, 2.0) are approximately equal, but a
			// difference of exactly 0.01 is not.
			if (xdiff < .01 && ydiff < .01) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns <code>true</code> iff the both the X and Y values of
	 * <code>obj</code> are equal to the X and Y values of this Coordinate.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Coordinate) {
			Coordinate other = (Coordinate)obj;
			// Exact double comparison, so 1.0 and 1.0000001 differ here.
			if (x == other.x && y == other.y) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// XOR of both hashes, so (x, y) and (y, x) hash alike.
		return new Double(x).hashCode() ^ new Double(y).hashCode(); 
	}

	@Override
	public String toString() {
		return "[" + x + " " + y + "]";
	}
	
	public double getX() {
		return x;
	}
	
	public double getY() {
		return y;
	}
}
