/*
 * Clears the left viewer binding when the user closes that window.
 */
package jaltalio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class LeftWindowCloseListener extends WindowAdapter {
    
    @Override
    public void windowClosing(WindowEvent e) {
        DiffViewer.leftView = null;
    }

}
