package jaltalio;

/**
 * An element identified by its key (where it was read).
 */
public interface KeyedElement extends ModelElement {
}
