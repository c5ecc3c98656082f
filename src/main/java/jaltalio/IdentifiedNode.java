/*
 * Contract for Stateflow objects with an id: besides the id, it gives identifying, label and
 * bounds attributes and property text, tells whether the node is a subsystem or a reference, names
 * that reference, and links the chart and the system node.
 */
package jaltalio;

/**
 * A Stateflow object with an id, such as a state, a box or a function.
 */
public interface IdentifiedNode extends ChartContainer, CommentHolder {

	int getId();

	/**
	 * The attribute that identifies the node, such as its label.
	 */
	Attribute getAttribute();

	Attribute getLabelAttribute();

	Attribute getBounds();

	/**
	 * The text of a property, or null.
	 */
	String getProperty(String name);

	boolean isSubsystem();

	boolean isReference();

	String getReferenceName();

	ChartModel getChart();

	/**
	 * The node of the chart the node belongs to.
	 */
	IdentifiedNode getSystem();
}
