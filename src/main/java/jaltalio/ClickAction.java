package jaltalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Clicks the check box from its "released" UI action.
 */
class ClickAction extends AbstractAction {
	  final TriStateCheckBox checkBox;
	  
	  ClickAction(TriStateCheckBox box) {
	    checkBox = box;
	  }
	  
	  @Override
	  public void actionPerformed(ActionEvent e) {
	    // Same path as a mouse click, so keyboard and mouse toggle identically.
	    checkBox.fireClick();
	  }
	}
