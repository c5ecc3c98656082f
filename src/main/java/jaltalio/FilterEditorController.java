/*
 * Links a filter editor panel to the filter it shows. attach registers a document listener, so
 * every pattern edit calls applyPatterns, and the panel calls applyMode on mode clicks. Both go
 * through markDirty, which takes a snapshot of mode and element types only on the first edit after
 * a load. The panel must clear dirty when it loads a filter; otherwise the snapshot would still
 * belong to the filter shown before.
 */
package jaltalio;

import java.util.HashSet;
import java.util.Set;

import javax.swing.event.DocumentEvent;
import javax.swing.text.JTextComponent;

/**
 * Writes the edits of a filter editor into its filter as they are made: the patterns on every
 * text change and the mode on a click. The first edit after a filter was loaded remembers the
 * filter as it was, so reset can put it back.
 */
class FilterEditorController {
	final FilterEditorPanel panel;
	/** True once the shown filter was edited; the panel clears it when it loads a filter. */
	boolean dirty;
	private FilterMode savedMode;
	private Set<String> savedTypes;

	FilterEditorController(FilterEditorPanel panel) {
		this.panel = panel;
	}

	void attach(JTextComponent patternArea) {
		patternArea.getDocument().addDocumentListener(new DocumentAdapter() {
			@Override
			public void documentChanged(DocumentEvent e) {
				applyPatterns();
			}
		});
	}

	/** Writes the selected mode into the filter, as an edit when markDirty is set. */
	void applyMode(boolean markDirty) {
		// No filter is loaded yet, so the edit has nowhere to go and is dropped.
		if (panel.filter == null) {
			return;
		}
		if (markDirty) {
			markDirty();
		}
		panel.filter.setMode(panel.includeButton.isSelected() ? FilterMode.Include : FilterMode.Exclude);
	}

	private void applyPatterns() {
		if (panel.filter == null) {
			return;
		}
		markDirty();
		panel.filter.setElementTypes(panel.getPatterns());
	}

	private void markDirty() {
		if (!dirty) {
			savedMode = panel.filter.getMode();
			// A copy, so the snapshot stays as it was even if the set the filter returned changes
			// later.
			savedTypes = new HashSet<>(panel.filter.getElementTypes());
			dirty = true;
		}
	}

	/** Whether the filter holds edits to keep. */
	boolean isConfirmed() {
		return dirty;
	}

	/** Puts the filter back as it was before the edits and shows it again. */
	void reset() {
		// Without edits there is no snapshot, and reset does nothing.
		if (dirty) {
			panel.filter.setMode(savedMode);
			panel.filter.setElementTypes(savedTypes);
			// Loading the panel again shows the restored values and, as the dirty field says,
			// clears dirty.
			panel.setFilter(panel.filter);
		}
	}
}
