/*
 * Collects components in the order added, never removing any, and setEnabled gives every one of
 * them the same state in one call.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Components of a licence panel row group that are enabled and disabled together.
 */
final class LabelGroup {
	private final List<JComponent> components = new ArrayList<>();

	void addComponent(JComponent component) {
		components.add(component);
	}

	void setEnabled(boolean enabled) {
		for (JComponent component : components) {
			component.setEnabled(enabled);
		}
	}
}
