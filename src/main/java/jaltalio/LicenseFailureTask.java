package jaltalio;

import com.garravik.product.simmerge.ExitHandler;
import com.garravik.product.simmerge.ExitReason;

/**
 * Exits with FAILURE_LICENSING off the event thread.
 */
class LicenseFailureTask implements Runnable {
    final LicenseDialog dialog;

    LicenseFailureTask(LicenseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        ExitHandler.exitWith(ExitReason.FAILURE_LICENSING);
    }
}
