package jaltalio;

/**
 * An element standing for a method.
 */
public interface MethodElement extends ModelElement {
}
