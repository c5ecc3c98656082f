/*
 * Tells whether a model element is a file, class, method or field element.
 */
package jaltalio;

final class ElementTypes {
	static boolean isSupported(ModelElement element) {
		return element instanceof FileElement
			|| element instanceof ClassElement
			|| element instanceof MethodElement
			|| element instanceof FieldElement;
	}
}
