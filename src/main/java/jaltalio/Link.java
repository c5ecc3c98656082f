/*
 * Read-only view of a transition: its endpoints as elements, its named ends and junction
 * reference, its container, and the attributes carrying label, condition, text and positions.
 * getProperty looks up other values by name.
 */
package jaltalio;

/**
 * A Stateflow transition between two elements of a container.
 */
public interface Link extends CommentHolder {

	int getId();

	ModelElement getSource();

	ModelElement getTarget();

	Named getSourceEnd();

	Named getDestinationEnd();

	JunctionRef getTargetRef();

	ModelElement getContainer();

	/**
	 * The attribute that identifies the transition, such as its label.
	 */
	Attribute getAttribute();

	Attribute getCondition();

	Attribute getNameAttribute();

	Attribute getKindAttribute();

	Attribute getTextAttribute();

	Attribute getSourcePosition();

	Attribute getTargetPosition();

	Attribute getPosition();

	String getProperty(String name);

	boolean isDefaultTransition();
}
