package jaltalio;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Clicks the check box when the mouse is released over it.
 */
class ClickListener extends MouseAdapter {
	  final TriStateCheckBox checkBox;
	  
	  ClickListener(TriStateCheckBox box) {
	    checkBox = box;
	  }
	  
	  @Override
	  public void mouseReleased(MouseEvent me) {
	    Point p = me.getPoint();
	    // Only a release inside the box clicks, so dragging off before releasing cancels.
	    if (checkBox.contains(p)) {
	      checkBox.fireClick();
	    }
	  }
	}
