/*
 * Gives a line element its two ends and its route, with branches nested under their line. A
 * missing source block or source port, and the start of the route, come from the enclosing
 * BlockElement, recursing through any depth of branches. Destinations come only from the element's
 * own attributes. Blocks are looked up by name in the first ancestor that is not a BlockElement,
 * which must be a TargetNode.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.List;

/**
 * A line (or a branch of one) from a source block port to a destination block port, with the
 * points of its route; also the dialog parameters of a link data entry.
 */
public class BlockElement extends ElementBase implements BlockElementPair {

	public BlockElement(ModelBuilder b) {
		super(b);
	}

	/**
	 * The "SrcPort" attribute; a branch takes the one of its line.
	 */
	public Attribute getSourceAttribute() {
		Attribute a = attributes.get("SrcPort");
		if (a == null && parent instanceof BlockElement) {
			return ((BlockElement) parent).getSourceAttribute();
		}
		return a;
	}

	public Attribute getTargetAttribute() {
		return attributes.get("DstPort");
	}

	/**
	 * The source block, found by the "SrcBlock" name in the system of the line.
	 */
	public ModelNode getSourceGraphic() {
		Attribute a = attributes.get("SrcBlock");
		if (a == null && parent instanceof BlockElement) {
			return ((BlockElement) parent).getSourceGraphic();
		}
		return findBlock(a);
	}

	public ModelNode getTargetGraphic() {
		return findBlock(attributes.get("DstBlock"));
	}

	private ModelNode findBlock(Attribute name) {
		ElementBase system = parent;
		// Climbs past the enclosing lines and branches to the system that holds the blocks.
		while (system instanceof BlockElement) {
			system = system.parent;
		}
		// Gives null when the name is missing or the ancestor is not a TargetNode.
		if (name == null || !(system instanceof TargetNode)) {
			return null;
		}
		return NodeChecks.findChild((TargetNode) system, name.getValue().getText());
	}

	/**
	 * The route points from the source port, empty when the line has none; a branch's route
	 * starts with the points of its line.
	 */
	public BendpointArray getRoute() {
		List<Bendpoint> points = new ArrayList<>();
		if (parent instanceof BlockElement) {
			// The parent's points come first, so a line at [1, 2] with a branch at [3, 4] gives
			// the branch the route [1, 2; 3, 4].
			points.addAll(((BlockElement) parent).getRoute().getBendpoints());
		}
		Attribute a = attributes.get("Points");
		// A Points value of any other type adds nothing.
		if (a != null && a.getValue() instanceof BendpointArray) {
			points.addAll(((BendpointArray) a.getValue()).getBendpoints());
		}
		return new BendpointArray(points.toArray(new Bendpoint[0]));
	}

	/**
	 * The dialog parameters this element holds: the element itself.
	 */
	public BlockElement getParameters() {
		return this;
	}
}
