/*
 * A Stateflow junction that acts as a connective with geometry.
 */
package jaltalio;

/**
 * A Stateflow junction; its "position" holds [x y radius].
 */
public class ChartJunction extends StateflowNode implements JunctionNode, Connective, GeometryElement {

	public ChartJunction(ModelBuilder b) {
		super(b);
	}
}
