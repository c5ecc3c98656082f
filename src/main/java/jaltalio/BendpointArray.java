/*
 * Holds route points together with their text form, which is built once and passed to the
 * TypeSignature base.
 */
package jaltalio;

import java.util.Arrays;
import java.util.List;

/**
 * The points of a line route, e.g. "[10, 20; 30, 40]".
 */
public class BendpointArray extends TypeSignature {

	private final Bendpoint[] points;

	public BendpointArray(Bendpoint[] points) {
		super(format(points));
		this.points = points;
	}

	/**
	 * Points are joined with "; " inside brackets, so (10, 20) and (30, 40) give "[10, 20; 30,
	 * 40]" and no points give "[]".
	 */
	private static String format(Bendpoint[] points) {
		StringBuilder b = new StringBuilder("[");
		for (int i = 0; i < points.length; i++) {
			if (i > 0) {
				b.append("; ");
			}
			b.append(points[i]);
		}
		return b.append(']').toString();
	}

	public List<Bendpoint> getBendpoints() {
		// A fixed-size list backed by the array.
		return Arrays.asList(points);
	}
}
