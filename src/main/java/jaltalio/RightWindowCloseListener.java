/*
 * Clears the right viewer binding when the user closes that window.
 */
package jaltalio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class RightWindowCloseListener extends WindowAdapter {
    
    @Override
    public void windowClosing(WindowEvent e) {
        DiffViewer.rightView = null;
    }

}
