package jaltalio;

/**
 * An element standing for a class.
 */
public interface ClassElement extends ModelElement {
}
