/*
 * Records an old and a new composite signature as an attribute change, passing both on as
 * TypeSignature values.
 */
package jaltalio;

/**
 * A change between two composite signatures, compared part by part.
 */
public class SignatureChange extends AttributeChange {

	public SignatureChange(CompositeSignature oldValue, CompositeSignature newValue) {
		super((TypeSignature) oldValue, (TypeSignature) newValue);
	}
}
