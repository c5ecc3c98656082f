/*
 * A single shared instance that passes the controller and item straight to the diff viewer's
 * shared instance.
 */
package jaltalio;

/**
 * Shows an element of a review in the diagram views.
 */
public class ElementNavigator {
	private static final ElementNavigator INSTANCE = new ElementNavigator();

	public static ElementNavigator get() {
		return INSTANCE;
	}

	public void show(DiffController controller, DiffItem item) {
		DiffViewer.getInstance().showDiff(controller, item);
	}
}
