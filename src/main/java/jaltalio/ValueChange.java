package jaltalio;

/**
 * A change of an attribute's value as a whole, or its addition or removal.
 */
public class ValueChange extends AttributeChange {

	public ValueChange(TypeSignature oldValue, TypeSignature newValue) {
		super(oldValue, newValue);
	}
}
