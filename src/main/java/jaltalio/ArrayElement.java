/*
 * ElementMap subclass built from a ModelBuilder; fromBuilder simply calls the constructor.
 */
package jaltalio;

/**
 * An element of an array of settings objects.
 */
public class ArrayElement extends ElementMap {

	public ArrayElement(ModelBuilder b) {
		super(b);
	}

	public static ArrayElement fromBuilder(ModelBuilder b) {
		return new ArrayElement(b);
	}
}
