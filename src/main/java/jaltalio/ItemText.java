/*
 * Static helpers that turn a result row into info panel text and icons: the display name of the
 * element on a chosen side, a tinted icon for the change kind, and an element's kind.
 */
package jaltalio;

import javax.swing.Icon;

/**
 * Texts and icons of result rows for the info panel.
 */
final class ItemText {

	private ItemText() {
	}

	/**
	 * The element of the row in the role, such as "Block 'Gain'"; with no role, the first version
	 * present.
	 */
	static String getItemLabel(DiffItem item, ModelRole role) {
		ExactMatch line = item.getLine();
		// Target and Contributor pick that side's element; any other role, null included, falls
		// back to getElement. A side without an element gives an empty label.
		ModelElement element = role == ModelRole.Target ? line.getTargetElement()
				: role == ModelRole.Contributor ? line.getContributorElement() : line.getElement();
		return element == null ? "" : element.getDisplayName(); //$NON-NLS-1$
	}

	/**
	 * The icon of the row's change, tinted like the cells of the model tree; null when unchanged.
	 */
	static Icon getItemIcon(DiffItem item) {
		// Each change kind takes a grey icon in its light or dark form and tints it with the
		// scheme's colour for that kind. The tinted icon is built anew on each call, and only the
		// grey source is cached. Other kinds, such as unchanged rows, get no icon.
		ColorScheme cs = ColorScheme.getInstance();
		switch (item.getChangeKind()) {
		case ADDED:
			return IconLoader.tint(IconLoader.loadIcon("addition_grayscale_16.png", "addition_grayscale_dark_mode_16.png"), cs.addition.getColor()); //$NON-NLS-1$ //$NON-NLS-2$
		case DELETED:
			return IconLoader.tint(IconLoader.loadIcon("deletion_grayscale_16.png", "deletion_grayscale_dark_mode_16.png"), cs.deletion.getColor()); //$NON-NLS-1$ //$NON-NLS-2$
		case CHANGED:
			return IconLoader.tint(IconLoader.loadIcon("delta_grayscale_16.png", "delta_grayscale_dark_mode_16.png"), cs.delta.getColor()); //$NON-NLS-1$ //$NON-NLS-2$
		default:
			return null;
		}
	}

	/**
	 * The kind of the element, such as "Block", which a rename note names before the element.
	 */
	static String getElementName(ModelElement element) {
		return element.getKind();
	}
}
