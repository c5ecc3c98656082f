package jaltalio;

/**
 * A row in a list of changes that separates other rows, with no element of a model of its own.
 */
public interface SeparatorElement extends ModelElement {
}
