/*
 * A scroll pane that passes the view and both scroll bar policies straight to JScrollPane.
 */
package jaltalio;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * The scroll pane around the pattern text of a filter editor.
 */
@SuppressWarnings("serial")
class FilterTextPane extends JScrollPane {
	FilterTextPane(FilterEditorPanel owner, Component view, int vsbPolicy, int hsbPolicy) {
		super(view, vsbPolicy, hsbPolicy);
	}
}
