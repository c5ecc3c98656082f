/*
 * Walks trees recursively in preorder: each root in list order, then its children depth first,
 * calling the visitor on every element. A very deep tree can exhaust the stack.
 */
package jaltalio;

import java.util.List;
import java.util.function.Consumer;

/**
 * Visits trees of model elements, each parent before its children.
 */
public final class ElementTreeWalker {

	private ElementTreeWalker() {
	}

	public static void walk(List<ModelElement> roots, Consumer<ModelElement> visitor) {
		for (ModelElement root : roots) {
			walk(root, visitor);
		}
	}

	private static void walk(ModelElement element, Consumer<ModelElement> visitor) {
		visitor.accept(element);
		for (ModelElement child : element.getChildren()) {
			walk(child, visitor);
		}
	}
}
