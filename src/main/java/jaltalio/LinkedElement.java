/*
 * Gives access to the model node that this element is linked with.
 */
package jaltalio;

/**
 * An element linked with another node of the model.
 */
public interface LinkedElement extends ModelElement {

	ModelElement getLinkedNode();
}
