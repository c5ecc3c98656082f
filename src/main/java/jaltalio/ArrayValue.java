/*
 * Type signature that keeps the array's source text together with its parsed element signatures.
 */
package jaltalio;

import java.util.List;

/**
 * A MATLAB array or cell array, e.g. "[1 2]" or "{'a', 1}", with its elements.
 */
public class ArrayValue extends TypeSignature {

	private final List<TypeSignature> elements;

	public ArrayValue(String text, List<TypeSignature> elements) {
		super(text);
		this.elements = elements;
	}

	public List<TypeSignature> getElements() {
		// Returns the very list given to the constructor, not a copy, so changes made through it
		// show up here.
		return elements;
	}
}
