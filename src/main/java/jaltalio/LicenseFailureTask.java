/*
 * Runnable that LicenseDialog.cancel starts on a new thread to exit the application with the
 * FAILURE_LICENSING status.
 */
package jaltalio;

import com.garravik.product.simmerge.AppExit;
import com.garravik.product.simmerge.ExitStatus;

class LicenseFailureTask implements Runnable {
    final LicenseDialog dialog;

    LicenseFailureTask(LicenseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        AppExit.exit(ExitStatus.FAILURE_LICENSING);
    }
}
