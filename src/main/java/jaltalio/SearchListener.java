/*
 * Forwards every insertion, removal or Enter in the search field to the view's refreshModel.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Filters the model tree again whenever the search query changes or is confirmed.
 */
class SearchListener implements DocumentListener, ActionListener {
	final ModelTreeView view;

	SearchListener(ModelTreeView view) {
		this.view = view;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		view.refreshModel();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		view.refreshModel();
	}

	/**
	 * Left empty because attribute changes do not alter the text of the query.
	 */
	@Override
	public void changedUpdate(DocumentEvent e) {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		view.refreshModel();
	}
}
