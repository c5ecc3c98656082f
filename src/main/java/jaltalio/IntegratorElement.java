/*
 * Model element giving an integrator's mode text, type attribute and node.
 */
package jaltalio;

/**
 * An element naming the mode and type of an integrating block.
 */
public interface IntegratorElement extends ModelElement {

	String getMode();

	Attribute getTypeAttribute();

	ModelElement getNode();
}
