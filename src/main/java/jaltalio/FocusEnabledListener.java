package jaltalio;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Ties the check box's focusability to its model's enabled state.
 */
class FocusEnabledListener implements ChangeListener {
	  final TriStateCheckBox checkBox;
	  
	  FocusEnabledListener(TriStateCheckBox box) {
	    checkBox = box;
	  }
	  
	  /**
	   * Runs on every model change, so enabling or disabling the model updates focusability
	   * immediately.
	   */
	  @Override
	  public void stateChanged(ChangeEvent e) {
	    // Keep the checkbox focusable only while it is enabled.
	    checkBox.setFocusable(checkBox.getModel().isEnabled());
	  }
	}
