/*
 * Reads its name and value from the inherited attribute map under the keys Name and Value.
 */
package jaltalio;

/**
 * A named signal with a value.
 */
public class SignalElement extends ElementBase {

	public SignalElement(ModelBuilder b) {
		super(b);
	}

	public Attribute getNameAttribute() {
		return attributes.get("Name");
	}

	public Attribute getValue() {
		return attributes.get("Value");
	}
}
