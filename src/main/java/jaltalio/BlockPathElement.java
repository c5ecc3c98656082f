package jaltalio;

/**
 * An element that refers to a block by its path.
 */
public interface BlockPathElement extends ModelElement {

	/**
	 * The block path.
	 */
	Attribute getValue();
}
