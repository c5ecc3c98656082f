/*
 * Gates operations behind a license and the current edition. The two ensureLicensed methods can
 * acquire a license interactively through acquireInteractively and acquireWithDialog, which run
 * the checkout on a worker thread while LicenseDialog offers Cancel. They then test edition rules
 * in checkOperationAllowed. acquireServerLicense and acquireNetworkLicense acquire without that
 * dialog. A successful checkout stores its lock in the application's license through setLicense.
 * Failures show error dialogs, and reportEditionRequired names the editions an operation needs.
 */
package jaltalio;

import com.garravik.module.platform.Platform;
import com.garravik.product.simmerge.Edition;
import com.garravik.product.simmerge.AppExit;
import com.garravik.product.simmerge.EditionRegistry;
import com.garravik.product.simmerge.Operation;
import com.garravik.product.simmerge.SimMerge;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * License acquisition and edition checks that run before an operation.
 */
public final class LicenseChecker {

    private static final Logger logger = LoggerFactory.getLogger(LicenseChecker.class);

    private LicenseChecker() { }

    /** GUI gate. @return true once the license is acquired (or already held), false on cancel/exit. */
    public static boolean ensureLicensed(Operation operation) {
        // Acquires interactively only when isExpired returns false; otherwise the license already
        // held goes straight to the edition check. Passing true selects a persistent hold and the
        // ExitCodes.stay action for Cancel.
        LicenseCheck license = SimMerge.getLicense();
        boolean freshAcquisition = false;
        if (!license.isExpired()) {
            if (!acquireInteractively(operation, true)) return false;
            freshAcquisition = true;
        }
        return checkOperationAllowed(license, operation, freshAcquisition);
    }

    /** Same gate, with the operation taken from the given arguments. */
    public static boolean ensureLicensedFromArgs(Map args) {
        // Unlike ensureLicensed, this passes false to acquireInteractively, which selects a
        // temporary hold and the ExitCodes.exit action for Cancel. After a successful acquisition,
        // checkOperationAllowed is still told it was fresh.
        Operation operation = ArgsOperations.operationFrom(args);
        if (operation == null) {
            logger.error("Skip-dialog args did not map to an operation");
            return false;
        }
        LicenseCheck license = SimMerge.getLicense();
        boolean freshAcquisition = false;
        if (!license.isExpired()) {
            if (!acquireInteractively(operation, false)) return false;
            freshAcquisition = true;
        }
        return checkOperationAllowed(license, operation, freshAcquisition);
    }

    /** Automation: network checkout from the configured license server, or activation of a license key. */
    public static boolean acquireServerLicense(Map args) {
        // A licenseServer argument, when present, is resolved together with the environment
        // variable and the config directory; when absent, null is passed.
        String explicitServer = args.containsKey("licenseServer")
                ? (String) args.get("licenseServer") : null;
        LicenseConfig config = LicenseResolver.resolve(explicitServer, System.getenv("SIMDIFF_LICENSE_SERVER"),
                SimMerge.getConfigDir());
        LicenseCheck license = SimMerge.getLicense();
        // NETWORK checks out from the resolved server and address, and KEY activates the
        // configured key. INVALID and any other source show an error and fall through to return
        // false.
        if (config.source == LicenseSource.NETWORK) {
            LicenseCheckout checkout = new LicenseCheckout(LicenseClient.INSTANCE, true);
            if (!checkout.checkOutFromServer(currentPlatform(), config.serverAddress, config.serverPort,
                    20261030)) {
                String message = checkout.getErrorMessage();
                ErrorDialogs.showError(message != null ? message
                        : Localizer.lookupMessage(MessageKey.msg_err_network_license_acquire_failed));
                return false;
            }
            license.setLicense(checkout.getLock());
            return true;
        } else if (config.source == LicenseSource.KEY) {
            // The cast requires the held license to be a KeyLicense2 whenever the source is KEY;
            // otherwise it throws ClassCastException. Success needs both activation and
            // coversMaintenanceDate, and && skips the date check when activation fails.
            KeyLicense2 keyLicense = (KeyLicense2) license;
            return keyLicense.activateKey(config.licenseKey, config.activationCode)
                    && license.coversMaintenanceDate(20261030);
        } else if (config.source == LicenseSource.INVALID) {
            ErrorDialogs.showError(Localizer.lookupMessage(MessageKey.msg_err_network_license_config_invalid));
        } else {
            ErrorDialogs.showError(Localizer.lookupMessage(MessageKey.msg_automation_license_missing),
                                   Localizer.lookupMessage(MessageKey.title_automation_license_missing));
        }
        return false;
    }

    /** Network checkout for a comparison, without the progress dialog. */
    public static boolean acquireNetworkLicense() {
        // A key-type setting whose license passes coversMaintenanceDate returns true with no
        // checkout. Otherwise the settings are read again and must be of a network type to
        // continue.
        LicenseSettings settings = LicenseRegistry.getInstance().getSettings();
        if (settings.getType() != null && settings.getType().isKeyLicense()) {
            if (SimMerge.getLicense().coversMaintenanceDate(20261030)) return true;
            settings = LicenseRegistry.getInstance().getSettings();
            if (settings.getType() == null || !settings.getType().isNetworkLicense()) return false;
        }
        if (!settings.isValid()) {
            ErrorDialogs.showError(Localizer.lookupMessage(MessageKey.msg_err_network_license_config_invalid));
            return false;
        }
        LicenseCheckout checkout = new LicenseCheckout(LicenseClient.INSTANCE, true);
        if (!checkout.checkOut(CheckoutRequest.fromModel(settings, Operation.COMPARISON,
                currentPlatform(), 20261030))) {
            reportAcquireFailure(checkout, Operation.COMPARISON);
            return false;
        }
        SimMerge.getLicense().setLicense(checkout.getLock());
        return true;
    }

    /**
     * A stored license that still checks out skips the network request. Otherwise, with valid
     * settings, the checkout runs while a dialog offers Cancel.
     */
    private static boolean acquireInteractively(Operation operation, boolean freshAcquisition){
        LicenseSettings settings = LicenseRegistry.getInstance().getSettings();
        if (settings.getType() != null && settings.getType().isKeyLicense()) {
            if (SimMerge.getLicense().coversMaintenanceDate(20261030)) return true;
            settings = LicenseRegistry.getInstance().getSettings();
            if (settings.getType() == null || !settings.getType().isNetworkLicense()) return false;
        }
        if (!settings.isValid()) {
            ErrorDialogs.showError(Localizer.lookupMessage(MessageKey.msg_err_network_license_config_invalid));
            return false;
        }
        LicenseCheckout checkout = new LicenseCheckout(LicenseClient.INSTANCE, true);
        // A fresh acquisition gets a persistent hold, any other a temporary one. The hold is
        // released on cancel and discarded on failure.
        LicenseHold hold = freshAcquisition ? LicenseHold.persistent(checkout) : LicenseHold.temporary(checkout);
        AcquireResult result = acquireWithDialog(checkout, CheckoutRequest.fromModel(settings, operation,
                currentPlatform(), 20261030), freshAcquisition ? ExitCodes.stay() : ExitCodes.exit());
        // On cancel, a lock that was checked out anyway is started before the hold is released.
        // False is then returned with no error dialog.
        if (result.cancelled) {
            if (checkout.isCheckedOut()) checkout.getLock().start();
            hold.release();
            return false;
        }
        // Neither cancelled nor acquired: the hold is discarded and the failure reported, either
        // as an edition requirement or with the checkout's own message.
        if (!result.acquired) {
            hold.discard();
            reportAcquireFailure(checkout, operation);
            return false;
        }
        SimMerge.getLicense().setLicense(checkout.getLock());
        return true;
    }

    /** Runs the checkout on a worker thread; the dialog is shown only if it has not finished within a second. */
    private static AcquireResult acquireWithDialog(LicenseCheckout checkout, CheckoutRequest request,
                                                   ExitAction cancelAction) {
        LicenseDialog dialog = new LicenseDialog(null, cancelAction);
        BusyState.prepareDialog(dialog);
        // One-element array, so the worker thread can write the checkout result that this method
        // reads once the join or the modal dialog returns.
        boolean[] acquired = { false };
        Thread worker = new Thread(new NetworkAcquireTask(acquired, checkout, request, dialog), "network-acquire");
        worker.start();
        // Waits up to one second. An interrupt is swallowed and the method carries on.
        try { worker.join(1000); } catch (InterruptedException ie) { }
        // The worker calls accept when it finishes, so a checkout done within the second skips the
        // dialog. Because the dialog is modal, setVisible blocks until accept or cancel hides it.
        // If accept lands just before the window opens, LicenseWindowListener hides it on open.
        if (!dialog.isAccepted()) dialog.setVisible(true);
        // After Cancel, waits up to five more seconds for the worker, then reports cancelled with
        // acquired false whatever the checkout did. The caller starts any lock that was obtained.
        if (dialog.isLicenseRequested()) {
            try { worker.join(5000); } catch (InterruptedException ie2) { }
            return new AcquireResult(false, true);
        }
        return new AcquireResult(acquired[0], false);
    }

    // Errors other than OPERATION_NOT_ALLOWED show the checkout's message or a generic one.
    private static void reportAcquireFailure(LicenseCheckout checkout, Operation operation) {
        if (checkout.getError() == CheckoutError.OPERATION_NOT_ALLOWED) {
            reportEditionRequired(operation);
            return;
        }
        String message = checkout.getErrorMessage();
        ErrorDialogs.showError(message != null ? message
                : Localizer.lookupMessage(MessageKey.msg_err_network_license_acquire_failed));
    }

    /**
     * MERGE and COMPARISON name only TEAM; every other operation lists REVIEW, PROFESSIONAL and
     * TEAM.
     */
    private static void reportEditionRequired(Operation operation) {
        String text;
        if (operation == Operation.MERGE || operation == Operation.COMPARISON) {
            text = Localizer.lookupFormattedMessage(MessageKey.requires_edition_sentence,
                    Edition.TEAM.getDisplayName());
        } else {
            text = Localizer.lookupFormattedMessage(MessageKey.requires_editions_3,
                    Edition.REVIEW.getDisplayName(), Edition.PROFESSIONAL.getDisplayName(),
                    Edition.TEAM.getDisplayName());
        }
        ErrorDialogs.showErrorIn(text, AppExit.getParentWindow());
    }

    /**
     * Refuses, with an error each time, when the edition is not allowed in this mode or the
     * operation lies outside the current edition. After a fresh acquisition, a refusal starts the
     * license and success initializes components. A license held from before gets neither call.
     */
    private static boolean checkOperationAllowed(LicenseCheck license, Operation operation, boolean freshAcquisition) {
        if (!SimMerge.isEditionAllowed()) {
            ErrorDialogs.showError(Localizer.lookupMessage(MessageKey.non_interactive_mode_error_30016));
            if(freshAcquisition){
                license.start();
            }
            return false;
        }
        Edition current = EditionRegistry.getInstance().getEdition();
        if (!Edition.isAllowed(operation, current)) {
            reportEditionRequired(operation);
            if(freshAcquisition){
                license.start();
            }
            return false;
        }

        if (freshAcquisition) {
            SimMerge.initComponents();
        }
        return true;
    }

    /** Current platform for the checkout request. */
    private static OperatingSystem currentPlatform() {
        // Every platform that is not Windows is reported as LINUX.
        return Platform.isWindows() ? OperatingSystem.WINDOWS : OperatingSystem.LINUX;
    }
}
