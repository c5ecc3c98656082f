package jaltalio;

/**
 * An element of a kind the program has no special type for; it keeps its attributes and
 * children.
 */
public class GenericElement extends ModelElement {

	public GenericElement(ModelBuilder b) {
		super(b);
	}

	@Override
	public boolean isContainer() {
		return true;
	}
}
