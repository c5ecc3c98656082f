/*
 * On each action, reads the panel's current patterns and appends every selected type not yet among
 * them to the pattern text area, one per line.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/**
 * Adds the element types selected in the type list to the patterns, each on its own line and
 * each once.
 */
class AddSelectionListener implements ActionListener {
	final FilterEditorPanel panel;

	AddSelectionListener(FilterEditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		List patterns = panel.getPatterns();
		for (Object type : panel.typeList.getSelectedTypes()) {
			if (!patterns.contains(type)) {
				// A newline is added only when the text is non-empty and does not already end in
				// one. For example, "a" plus b gives "a\nb", and empty text plus b gives just "b".
				panel.patternArea.append((panel.patternArea.getText().isEmpty() || panel.patternArea.getText().endsWith("\n") ? "" : "\n") + type);
				// Recording the type in the local list keeps the contains check in step with the
				// text just appended.
				patterns.add(type);
			}
		}
	}
}
