/*
 * Holds a name, a replaceable type signature, a read position and a flag. Only the value can
 * change after construction.
 */
package jaltalio;

/**
 * A named value of a model element, with the position where it was read (0 for values the
 * program adds) and a flag.
 */
public class Attribute {

	protected final String name;
	protected TypeSignature value;
	protected final int position;
	protected final PropertyFlag flag;

	public Attribute(String name, TypeSignature value, int position, PropertyFlag flag) {
		this.name = name;
		this.value = value;
		this.position = position;
		this.flag = flag;
	}

	public String getName() {
		return name;
	}

	public TypeSignature getValue() {
		return value;
	}

	public TypeSignature getSignature() {
		// Returns the same value as getValue; both read the one field.
		return value;
	}

	public void setValue(TypeSignature value) {
		// The only mutator. Name, position and flag stay as they were constructed.
		this.value = value;
	}

	public PropertyFlag getFlag() {
		return flag;
	}

	/**
	 * The offset in the file where the value was read.
	 */
	public int getPosition() {
		return position;
	}

	@Override
	public String toString() {
		// Prints name=value using the signature's own toString; a null value prints as "null".
		return name + "=" + value;
	}
}
