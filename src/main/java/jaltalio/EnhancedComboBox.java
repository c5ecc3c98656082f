/*
 * Replaces its model, editor and renderer with wrappers that call back into this box. The
 * look-and-feel originals are kept in fields so the wrappers can delegate to them.
 */
package jaltalio;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;

/**
 * An editable combo box that takes typed text as its value only when it is committed (Enter, or
 * leaving the field for good), and shows a placeholder while nothing is selected.
 */
public class EnhancedComboBox extends JComboBox {
	/** The look and feel's editor, which the installed editor wrapper delegates to. */
	final ComboBoxEditor editor;
	/** The look and feel's renderer, which the installed renderer wrapper delegates to. */
	final ListCellRenderer renderer;
	private final Object placeholder;

	public EnhancedComboBox(ComboBoxModel model, Object placeholder) {
		this.placeholder = placeholder;
		// The originals must be read before the setEditor and setRenderer calls below replace
		// them.
		editor = getEditor();
		renderer = getRenderer();
		setModel(new ComboBoxModelWrapper(this, model));
		setEditor(new ComboBoxEditorWrapper(this));
		setRenderer(new ComboBoxRendererWrapper(this));
		setEditable(true);
	}

	/**
	 * Makes the committed text the selected item.
	 */
	void commitValue(Object value) {
		setSelectedItem(value);
	}

	/**
	 * @return the selected item, or the placeholder while nothing is selected
	 */
	Object getPlaceholder() {
		Object selected = getSelectedItem();
		// An empty string counts as no selection, so a cleared field shows the placeholder.
		return selected == null || "".equals(selected) ? placeholder : selected;
	}
}
