/*
 * An immutable offset for one step of a route; toString gives "dx, dy", the form BendpointArray
 * joins.
 */
package jaltalio;

/**
 * One step of a line route, as an offset from the point before it.
 */
public class Bendpoint {

	public final int dx;
	public final int dy;

	public Bendpoint(int dx, int dy) {
		this.dx = dx;
		this.dy = dy;
	}

	@Override
	public String toString() {
		return dx + ", " + dy;
	}
}
