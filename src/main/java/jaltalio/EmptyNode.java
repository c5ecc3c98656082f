package jaltalio;

/**
 * An element that stands in a row for the side of the model the element is missing from.
 */
public interface EmptyNode extends ModelElement {
}
