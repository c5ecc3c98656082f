/*
 * Abstract base for attribute changes; subclasses pass the old and new signatures to this
 * constructor.
 */
package jaltalio;

/**
 * The change of one attribute between two versions: its old and its new type signature, either of
 * which is null for an added or removed attribute.
 */
public abstract class AttributeChange {
	protected AttributeChange(TypeSignature oldValue, TypeSignature newValue) {
	}
}
