package jaltalio;

/**
 * The root item in a list of changes.
 */
public interface RootItem extends ModelElement {
}
