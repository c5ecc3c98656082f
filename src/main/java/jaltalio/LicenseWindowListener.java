/*
 * Window listener for LicenseDialog. Closing the window runs the same cancel as the Cancel button.
 * A dialog that opens after accept has already run is hidden at once, so it does not stay open
 * once the checkout has finished.
 */
package jaltalio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class LicenseWindowListener extends WindowAdapter {
    final LicenseDialog dialog;

    LicenseWindowListener(LicenseDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void windowClosing(WindowEvent e) {
        dialog.cancel();
    }

    @Override public void windowOpened(WindowEvent e) {
        if (dialog.accepted) {
            dialog.setVisible(false);
        }
    }
}
