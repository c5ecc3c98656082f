package jaltalio;

/**
 * An element identified by a key.
 */
public interface KeyedElement extends ModelElement {

	Object getKey();
}
