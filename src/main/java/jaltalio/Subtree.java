/*
 * A base element tree whose package-visible root is left for other code to set.
 */
package jaltalio;

/**
 * A second tree of elements a file may hold beside its model, with its root element.
 */
public abstract class Subtree extends ElementBase {

	ModelElement root;

	protected Subtree(ModelBuilder b) {
		super(b);
	}
}
