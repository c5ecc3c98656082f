/*
 * Gives identified nodes access to the junction's own attribute.
 */
package jaltalio;

/**
 * A junction that a default transition starts from.
 */
public interface DefaultJunction extends IdentifiedNode {

	Attribute getJunctionAttribute();
}
