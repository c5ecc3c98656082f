/*
 * A model element built from the builder that always reports itself as a container.
 */
package jaltalio;

/**
 * An element of a kind the program has no special type for; it keeps its attributes and
 * children.
 */
public class GenericElement extends ElementBase {

	public GenericElement(ModelBuilder b) {
		super(b);
	}

	@Override
	public boolean isContainer() {
		return true;
	}
}
