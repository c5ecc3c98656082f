/*
 * Makes an attribute from a name, a value and an offset, always with the default property flag.
 */
package jaltalio;

/**
 * An attribute read from a model file.
 */
public class NamedAttribute extends Attribute {

	public NamedAttribute(String name, TypeSignature value, int offset) {
		super(name, value, offset, PropertyFlag.DEFAULT);
	}
}
