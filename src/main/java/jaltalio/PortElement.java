/*
 * Models a configuration item's port as a value plus a referenced target.
 */
package jaltalio;

/**
 * A port of a configuration item with its value and the element it refers to.
 */
public interface PortElement extends ModelElement {

	Attribute getValue();

	PortTarget getTarget();
}
