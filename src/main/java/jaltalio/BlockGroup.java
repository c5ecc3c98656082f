/*
 * Describes a block node to the block matchers. Most defaults return null or empty, so a block
 * read from a model file needs to supply only its system and its chart. isRoot, isComparable and
 * getContents are derived from getParent, getTarget and getChart. getPortIndex reads the port
 * number of Inport and Outport blocks.
 */
package jaltalio;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A block as the block matchers see it: a node that may hold a system whose content is
 * compared on its own.
 */
public interface BlockGroup extends ModelElement {

	/**
	 * Whether the node is the top of its model.
	 */
	default boolean isRoot() {
		return getParent() == null;
	}

	/**
	 * The system inside the node, or null.
	 */
	TargetNode getTarget();

	/**
	 * The Stateflow chart the node stands for, or null.
	 */
	ChartModel getChart();

	/**
	 * Whether the content of the node (a system or a chart) is compared on its own.
	 */
	default boolean isComparable() {
		// A node with either a system or a chart has content of its own to compare.
		return getTarget() != null || getChart() != null;
	}

	/**
	 * The content searched by name, such as the system of a subsystem.
	 */
	default TargetNode getContents() {
		return getTarget();
	}

	/**
	 * The section of input entries; blocks read from model files have none.
	 */
	default SectionElement getInputs() {
		return null;
	}

	/**
	 * The section of output entries; blocks read from model files have none.
	 */
	default SectionElement getOutputs() {
		return null;
	}

	/**
	 * The child elements other than the system and the blocks, such as mask parameters.
	 */
	default Collection getAttributeElements() {
		return Collections.emptyList();
	}

	/**
	 * The root of the definitions a block holds; blocks read from model files have none.
	 */
	default ElementRoot getElementRoot() {
		return null;
	}

	/**
	 * The entries identifying the block; blocks read from model files have none.
	 */
	default List<ModelEntry> getEntries() {
		return Collections.emptyList();
	}

	/**
	 * The port number the block has as an Inport (IN) or Outport (OUT), or null.
	 */
	default Integer getPortIndex(PortDirection direction) {
		// Only an Inport answers for IN and only an Outport for OUT; any other type, or the wrong
		// direction, gives null.
		String type = getType();
		if (!(direction == PortDirection.IN ? "Inport" : "Outport").equals(type)) {
			return null;
		}
		// The text is trimmed and parsed, so " 3 " gives 3; text that is not an integer throws
		// NumberFormatException.
		Attribute port = getAttribute("Port");
		// A port block without a "Port" attribute is the first port.
		return port == null ? 1 : Integer.valueOf(port.getValue().getText().trim());
	}
}
