package jaltalio;

/**
 * An attribute created by the program, with its kind.
 */
public class TypedAttribute extends Attribute {

	public TypedAttribute(String name, TypeSignature value, AttributeKinds kind) {
		super(name, value, 0, PropertyFlag.DEFAULT);
	}
}
