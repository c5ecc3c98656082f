package jaltalio;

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
		while (system instanceof BlockElement) {
			system = system.parent;
		}
		if (name == null || !(system instanceof TargetNode)) {
			return null;
		}
		return NodeChecks.findChild((TargetNode) system, name.getValue().getText());
	}

	/**
	 * The route points, empty when the line has none.
	 */
	public BendpointArray getRoute() {
		Attribute a = attributes.get("Points");
		if (a != null && a.getValue() instanceof BendpointArray) {
			return (BendpointArray) a.getValue();
		}
		return new BendpointArray(new Bendpoint[0]);
	}

	/**
	 * The dialog parameters this element holds: the element itself.
	 */
	public BlockElement getParameters() {
		return this;
	}
}
