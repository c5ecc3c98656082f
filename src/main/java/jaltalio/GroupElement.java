package jaltalio;

/**
 * A row in a list of changes that groups other rows, with no element of a model of its own.
 */
public interface GroupElement extends ModelElement {
}
