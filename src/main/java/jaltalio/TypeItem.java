package jaltalio;

/**
 * The item of a type in a list of changes.
 */
public interface TypeItem extends ModelElement {
}
