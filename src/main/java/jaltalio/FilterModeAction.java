/*
 * A Swing action bound to one FilterMode. Performing it stores the mode in the display settings
 * and then refreshes the view. The store comes first, so a refresh that reads the setting sees the
 * new mode.
 */
package jaltalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Shows the rows of one filter mode in the model tree and remembers the mode in the display
 * settings. The mode's name is the action command, so the view can read the chosen mode back.
 */
class FilterModeAction extends AbstractAction {
	final ModelTreeView view;
	final FilterMode mode;

	FilterModeAction(ModelTreeView view, FilterMode mode) {
		this.view = view;
		this.mode = mode;
		putValue(Action.ACTION_COMMAND_KEY, mode.name());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		AppPreferences.getDisplaySettings().filterMode.setValue(mode);
		view.refreshModel();
	}
}
