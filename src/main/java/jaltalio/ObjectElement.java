/*
 * Builds a settings object from a model builder; create and fromBuilder both just call the
 * constructor.
 */
package jaltalio;

/**
 * A settings object ("Object"), named by its class.
 */
public class ObjectElement extends ElementMap {

	public ObjectElement(ModelBuilder b) {
		super(b);
	}

	public static ObjectElement create(ModelBuilder b) {
		return new ObjectElement(b);
	}

	public static ObjectElement fromBuilder(ModelBuilder b) {
		return create(b);
	}
}
