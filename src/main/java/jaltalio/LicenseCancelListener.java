/*
 * Action listener for the license dialog's Cancel button. It calls the dialog's cancel, the same
 * path the window close button takes.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LicenseCancelListener implements ActionListener {
    final LicenseDialog dialog;

    LicenseCancelListener(LicenseDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void actionPerformed(ActionEvent e) {
        dialog.cancel();
    }
}
