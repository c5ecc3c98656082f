package jaltalio;

/**
 * An element of a package part of a kind the program does not know.
 */
public class UnknownElement extends ElementMap {

	public UnknownElement(ModelBuilder b) {
		super(b);
	}
}
