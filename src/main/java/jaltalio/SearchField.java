/*
 * Extends JTextField with a grey hint, a trimmed query, and one call that registers a listener for
 * both typing and Enter.
 */
package jaltalio;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTextField;

/**
 * Text field for the search query of the model tree. While empty and without focus it shows its
 * hint in grey; search listeners hear of every change of the query.
 */
public class SearchField extends JTextField {
	private String hint;

	public void setHint(String hint) {
		this.hint = hint;
		repaint();
	}

	/**
	 * @return the query, or an empty string when none is typed
	 */
	public String getQuery() {
		// Trimming makes a query of only spaces empty, which SearchNodeFilter treats as matching
		// every row.
		return getText().trim();
	}

	/**
	 * Sets the query; null clears it.
	 */
	public void setQuery(String query) {
		setText(query == null ? "" : query);
	}

	public void addSearchListener(SearchListener listener) {
		getDocument().addDocumentListener(listener);
		addActionListener(listener);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (hint != null && getText().isEmpty() && !hasFocus()) {
			Insets insets = getInsets();
			g.setColor(Color.GRAY);
			// The hint is drawn after the normal painting, two pixels right of the left inset,
			// with its baseline one ascent below the top inset.
			g.drawString(hint, insets.left + 2, insets.top + g.getFontMetrics().getAscent());
		}
	}
}
