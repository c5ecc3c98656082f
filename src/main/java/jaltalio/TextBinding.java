/*
 * Attaches UndoSupport to a text component. bind keeps it so refresh can update the undo and redo
 * actions later, while install only attaches it.
 */
package jaltalio;

import javax.swing.text.JTextComponent;

/**
 * Gives a text component undo, redo and the text popup menu.
 */
public final class TextBinding {
	private final UndoSupport support;

	private TextBinding(UndoSupport support) {
		this.support = support;
	}

	public static TextBinding bind(JTextComponent component) {
		return new TextBinding(UndoSupport.create(component));
	}

	public static void install(JTextComponent component) {
		UndoSupport.create(component);
	}

	/**
	 * Enables undo and redo as the component's edits allow.
	 */
	public void refresh() {
		support.updateActions();
	}
}
