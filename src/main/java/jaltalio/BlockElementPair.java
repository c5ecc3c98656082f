/*
 * The four abstract getters give the two ends of a line: the source and destination blocks and the
 * port attributes at each end. The many defaults are other names for those same four values, so
 * callers using any of these names reach one implementation. getSignals reads the "Name"
 * attribute.
 */
package jaltalio;

/**
 * A line between two block ports, as the matchers see it: its source and destination blocks
 * and the port attributes at each end.
 */
public interface BlockElementPair extends ModelElement {

	/**
	 * The "SrcPort" attribute, or null.
	 */
	Attribute getSourceAttribute();

	/**
	 * The "DstPort" attribute, or null.
	 */
	Attribute getTargetAttribute();

	/**
	 * The block the line starts at, or null.
	 */
	ModelNode getSourceGraphic();

	/**
	 * The block the line ends at, or null.
	 */
	ModelNode getTargetGraphic();

	/**
	 * The next four aliases all return the source block.
	 */
	default ModelNode getSrcPort() {
		return getSourceGraphic();
	}

	default ModelNode getSrcNode() {
		return getSourceGraphic();
	}

	default ModelNode getSourceBlock() {
		return getSourceGraphic();
	}

	default ModelNode getInPort() {
		return getSourceGraphic();
	}

	/**
	 * The next four aliases all return the destination block.
	 */
	default ModelNode getDstPort() {
		return getTargetGraphic();
	}

	default ModelNode getDstNode() {
		return getTargetGraphic();
	}

	default ModelNode getDestinationBlock() {
		return getTargetGraphic();
	}

	default ModelNode getOutPort() {
		return getTargetGraphic();
	}

	/**
	 * The next three aliases return the "SrcPort" attribute.
	 */
	default Attribute getSrcAttribute() {
		return getSourceAttribute();
	}

	default Attribute getPrimaryAttribute() {
		return getSourceAttribute();
	}

	default Attribute getSourcePort() {
		return getSourceAttribute();
	}

	/**
	 * The next three aliases return the "DstPort" attribute.
	 */
	default Attribute getDstAttribute() {
		return getTargetAttribute();
	}

	default Attribute getSecondaryAttribute() {
		return getTargetAttribute();
	}

	default Attribute getDestinationPort() {
		return getTargetAttribute();
	}

	/**
	 * The signal name of the line, or null.
	 */
	default Attribute getSignals() {
		return getAttribute("Name");
	}
}
