package jaltalio;

/**
 * An element of a typed section, with named parameters.
 */
public interface TypedElement extends ModelElement {

	Attribute getParameter(String name);
}
