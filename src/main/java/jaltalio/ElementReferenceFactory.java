/*
 * A helper that cannot be instantiated; the key it gives for an element is the element's own
 * address.
 */
package jaltalio;

/**
 * Keys model elements by where they were read.
 */
public final class ElementReferenceFactory {

	private ElementReferenceFactory() {
	}

	public static ElementAddress referenceOf(ModelElement element) {
		return element.address();
	}
}
