package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.Date;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.module.util.DesktopUtil;
import com.garravik.module.util.FileNames;
import com.garravik.product.simmerge.Edition;
import jaltalio.LicenseManager;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * Provides an action to the user that will cause a review file to be generated.
 */
public class PeerReviewAction extends ModelAction {
    /**
     * Package-visible so PeerReviewErrorHandler can log under this class's logger.
     */
    static final Logger log = LoggerFactory.getLogger(PeerReviewAction.class);

    private DiffController syncer;
    private HiliteChangesAction modelSet;

    /**
     * Fixed in the constructor from the edition and the session mode. Later changes to either are
     * not picked up.
     */
    private final boolean reviewAllowed;

    /**
     * Creates a {@code PeerReviewAction} object instance.
     * 
     * @param frm The frame component that owns this action.
     * @param lib The model file set that contains information about the target model files.
     * @param matlabLocator A method to locate a copy of MATLAB for running the code.
     */
    public PeerReviewAction(JFrame frm, DiffSession lib, ModelSource matlabLocator, HiliteChangesAction modelSet,
            DiffController syncer) {
        super(Localizer.lookupMessage(MessageKey.action_generate_peer_review), frm, lib, matlabLocator);
        this.modelSet = modelSet;

        // set keyboard accelerator and menu mnemonic
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_DOWN_MASK));
        putValue(Action.MNEMONIC_KEY, KeyEvent.VK_P);

        // set icon for toolbar button
        putValue(Action.LARGE_ICON_KEY, IconLoader.load("peer_review_24.png", "peer_review_dark_mode_24.png"));
        putValue(Action.SMALL_ICON, IconLoader.load("peer_review_16.png", "peer_review_dark_mode_16.png"));

        // set tooltip text for toolbar button
        putValue(Action.SHORT_DESCRIPTION, Localizer.lookupMessage(MessageKey.action_generate_peer_review));

        this.syncer = syncer;
        // The edition is checked first, so when both edition and mode forbid review, the tooltip
        // names the editions that allow it.
        boolean reviewAllowed = true;

        // If the edition does not currently allow peer review generation then we will disable it.
        Edition edition = LicenseManager.getInstance().getEdition();
        if (!Edition.isPeerReviewEnabled(edition)) {
            reviewAllowed = false;
            // This replaces the normal tooltip, so the disabled button explains why it is
            // disabled.
            putValue(Action.SHORT_DESCRIPTION, Localizer.lookupFormattedMessage(
                    MessageKey.peer_review_generation_not_enabled_by_edition_tooltip,
                    Edition.TEAM.getDisplayName(), Edition.PROFESSIONAL.getDisplayName()));
        } else if (lib.getMode().isRestricted()) {
            reviewAllowed = false;
            putValue(Action.SHORT_DESCRIPTION,
                    Localizer.lookupMessage(MessageKey.peer_review_generation_not_enabled_by_mode_tooltip));
        }

        // set current Enabled state. Peer review generation might be limited depending on the Edition
        // being used.
        this.reviewAllowed = reviewAllowed;
        // Enabled only when review is allowed and the session is enabled. isReviewAllowed reports
        // the first part on its own.
        this.setEnabled(reviewAllowed && lib.isEnabled());
    }

    /**
     * Determines whether this action is allowed to generate peer review files based on the current edition and mode.
     * 
     * @return Returns true if allowed to generate peer review files; otherwise returns false.
     */
    public boolean isReviewAllowed() {
        return reviewAllowed;
    }

    /**
     * Called when the action is performed to generate a new peer review file.
     * 
     * @param evt Event object describing the chosen action.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {

        // determine whether the simulink version is compatible with auto peer review generation.
        if (!isPeerReviewAvailable()) {
            // The version check comes before any sync prompt, so an unsupported Simulink version
            // never triggers synchronization.
            ErrorDialogs.showWarning(Localizer.lookupMessage(MessageKey.peer_review_15a_required_msg),
                    Localizer.lookupMessage(MessageKey.peer_review_15a_required_title));
            return;
        }

        // synchronize if needed
        boolean didSync = false;
        // Unlike export and report, only file timestamps decide the sync here. An open Simulink
        // window or a pending workspace sync does not.
        if (isModelModified()) {
            String msg = Localizer.lookupMessage(MessageKey.peerreview_sync_dlg_msg);
            // Reuses the export dialog title; only the message differs.
            String title = Localizer.lookupMessage(MessageKey.export_hilited_models_sync_dlg_title);
            int rc =
                    JOptionPane.showConfirmDialog(frame, msg, title, JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE);
            if (rc != JOptionPane.OK_OPTION) {
                return;
            }

            try {
                didSync = syncer.refreshAction.synchronize();
            } catch (SyncException ex) {
                log.error("Unable to synchronize model files", ex);
                Throwable cause = ex.getCause();
                if (cause instanceof ModelException) {
                    ErrorDialogs.showError(ModelFiles.describe((ModelException)cause));
                } else {
                    ErrorDialogs.showError(Localizer.lookupMessage(MessageKey.msg_unable_to_synchronize));
                }
                return;
            }

            // False means synchronization was cancelled, so no review is generated.
            if (!didSync) {
                log.info("Synchronization cancelled, so peer review generation was cancelled too.");
                return;
            }
        }

        // Produce default file name
        JFileChooser dlg = new JFileChooser();

        // Starts in the last directory a review was saved to. That preference is updated only
        // after a successful run.
        String folderName = PeerReviewLoader.getLastDirectory();
        dlg.setCurrentDirectory(new File(folderName));

        String baseName = FileNames.stripExtension(model.getModelGroup().getModelFile().getName());
        // For example, if stripExtension yields "plant", the suggested name is
        // plant.peerreview.html.
        dlg.setSelectedFile(new File(baseName + ".peerreview.html"));

        FileNameExtensionFilter filter =
                new FileNameExtensionFilter(Localizer.lookupMessage(MessageKey.peerreview_file_filter_desc), "html",
                        "htm");
        // The filter only narrows the listing. A name typed without .html or .htm is kept as
        // typed.
        dlg.setFileFilter(filter);

        // Show save dialog
        int rc = dlg.showSaveDialog(frame);
        if (rc != JFileChooser.APPROVE_OPTION) {
            return;
        }

        File reviewFile = dlg.getSelectedFile();
        if (reviewFile == null) {
            return;
        }

        // if the report file already exists, we will prompt before overwriting the existing file.
        if (reviewFile.isFile()) {
            // Only an existing regular file triggers the prompt. Cancel or closing the dialog
            // stops generation.
            rc =
                    JOptionPane.showConfirmDialog(frame, Localizer.lookupFormattedMessage(
                            MessageKey.msg_peerreview_file_already_exists, reviewFile.getName()),
                            Localizer.lookupMessage(MessageKey.title_peerreview_file_already_exists),
                            JOptionPane.OK_CANCEL_OPTION);
            if (rc != JOptionPane.OK_OPTION) {
                return;
            }
        }

        // export the peer review file
        generateReview(reviewFile, didSync);
    }

    /**
     * Determines if any of the source model files have been modified since the last synchronization.
     * 
     * @return Returns true if one or more of the source model files have been updated; otherwise returns false.
     */
    private boolean isModelModified() {
        // With no recorded sync there is nothing to compare against, so the models count as
        // unmodified and no sync is offered.
        Date lastSync = model.getSyncState().getLastSyncTime();
        if (lastSync == null) {
            return false;
        }

        long lastSyncTime = lastSync.getTime();
        ModelGroup group = model.getModelGroup();
        // Any one of the target, base or contributor files being newer is enough. Null or missing
        // files are ignored.
        return isNewerFile(group.getTargetFile(), lastSyncTime) ||
                isNewerFile(group.getBaseFile(), lastSyncTime) ||
                isNewerFile(group.getContributorFile(), lastSyncTime);
    }

    private static boolean isNewerFile(File file, long newerThanTime) {
        // Strictly newer: a file stamped with the same millisecond as the sync does not count.
        return file != null && file.isFile() && file.lastModified() > newerThanTime;
    }

    /**
     * If the version of Simulink applied to the model file being processed is compatible with the automatic generation
     * of peer review files, then this method will return true. Otherwise it returns false.
     * 
     * @return Returns true if the Simulink version is compatible with automatic generation of peer review files;
     *         otherwise returns false.
     */
    private boolean isPeerReviewAvailable() {
        // The model's three version parts are resolved to a Simulink release, and the matching
        // MATLAB release's features decide support.
        SimulinkRelease release =
                NodeChecks.forVersions(model.getVersionMajor(), model.getVersionMinor(), model.getVersionRelease())
                        .resolve(2);
        MatlabRelease matlabRel = MatlabRelease.fromSimulinkRelease(release);
        // An unmatched release counts as unsupported. The user then sees the version warning and
        // the log holds the detail.
        if (matlabRel == null) {
            log.warn("Unable to find matching MATLAB release for Simulink version: " + release);
            return false;
        } else {
            // get the feature set for the matching MATLAB release
            FeatureSet features = matlabRel.getFeatures();

            // determine whether the available features for the MATLAB release support the PeerReview generation.
            return features.supports(ReleaseFeature.PEER_REVIEW);
        }
    }

    private void generateReview(File reviewFile, boolean didSync) {
        // A missing installation and one with no root both stop generation, with only a log entry.
        MatlabInstallation matlab = matlabLocator.locate(frame);
        Path matlabPath = matlab == null ? null : matlab.getRoot();
        if (matlabPath == null) {
            log.info("No compatible MATLAB installation is configured; unable to generate Peer Review File.");
            return;
        }

        ReviewOptions options = ReviewOptions.defaults();
        // didSync tells the task whether a sync just ran in this action.
        PeerReviewTask script =
                new PeerReviewTask(frame, model, matlabLocator, modelSet, syncer, reviewFile, didSync, options);

        Thread thread = new Thread(script);
        ProgressDialog dlgModal =
                new ProgressDialog(frame, Localizer.lookupMessage(MessageKey.title_peer_review_progress), true);
        dlgModal.setErrorHandler(new PeerReviewErrorHandler(this, dlgModal, "Peer Review generation"));
        dlgModal.getControls().setCancelEnabled(true);
        dlgModal.setRunnable(script);
        ComponentStyler.applyStyle(dlgModal);

        // Started before the modal dialog is shown, since setVisible blocks until the dialog
        // closes.
        thread.start();
        dlgModal.setVisible(true);

        if (script.wasSuccessful()) {
            log.info("Peer Review exported to: " + reviewFile);
            // Remembered only after success, so a failed or cancelled run keeps the previous
            // default directory.
            PeerReviewLoader.setLastDirectory(FileNames.pathOf(reviewFile.getParentFile()));

            // open the review file
            DesktopUtil.openFile(reviewFile);
        }
    }
}
