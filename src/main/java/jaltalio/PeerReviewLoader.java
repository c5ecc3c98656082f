package jaltalio;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.module.util.PathUtil;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * Static utility class that provides supplementary methods for loading peer review files and
 * showing a peer review file.
 */
public class PeerReviewLoader {
  private static final Logger log = LoggerFactory.getLogger(PeerReviewLoader.class);

  /**
   * Reentrancy guard for loadPeerReview. It is reset in the finally block even when loading
   * throws.
   */
  private static boolean loading = false;

  /**
   * Loads the peer review from the specified file.
   *
   * @param prFile The file to load the review document from.
   * @param root The parent frame.
   */
  public static void loadPeerReview(File prFile, Frame root) {
    // Only one peer review document may be loaded at a time.
    if (loading) {
      log.info("Ignoring another Load Peer Review start.");
      return;
    }
    loading = true;
    try {
      // The directory is stored before loading, so it is remembered even if the load fails.
      setLastDirectory(PathUtil.pathOf(prFile.getParentFile()));
      try {
        BusyState.setBusy(root, true);

        PeerReviewData data = PrfLoader.load(prFile);
        // A null result opens nothing. The busy state is still cleared below.
        if (data != null) {
          openPeerReview(data, root);
        }
      } finally {
        BusyState.setBusy(root, false);
      }
    } finally {
      loading = false;
    }
  }

  /**
   * Returns the previous directory for a file choose operation, or the user home directory if no
   * such directory has been stored.
   */
  public static String getLastDirectory() {
    AppPreferences prefs = AppPreferences.getInstance();
    ConfigProperty wrapper = prefs.lastPeerReviewDirectory;
    if (wrapper != null) {
      String dirpath = (String) wrapper.getValue();
      if (dirpath != null) {
        return dirpath;
      }
    }
    log.info("Last peer review directory property not set - falling back on user home directory");
    // Used when the preference wrapper is missing or holds no value.
    return new File(System.getProperty("user.home")).getAbsolutePath();
  }

  /** Sets the path to the directory containing the file most recently loaded. */
  public static void setLastDirectory(String path) {
    AppPreferences prefs = AppPreferences.getInstance();
    ConfigProperty wrapper = prefs.lastPeerReviewDirectory;
    if (wrapper != null) {
      wrapper.setValue(path);
    } else {
      log.warn("Unable to set last open directory for peer review generation or import");
    }
  }

  /**
   * Loads the specified peer review document and opens the dialog for managing the review process.
   *
   * @param data Peer review file contents.
   * @param root The parent frame.
   */
  public static void openPeerReview(PeerReviewData data, Frame root) {
    try {
      ReviewModel model = new ReviewModel(data);
      DiffController controller = new DiffController(model, true);
      if (root != null) {
        // The parent frame is hidden only after the controller has been built, so a failed
        // construction leaves it visible.
        root.setVisible(false);
      }
      controller.setVisible(true);
    } catch (IOException exc) {
      log.debug("error creating Peer Review Document", exc);
      // display an error dialog
      String text = Localizer.lookupMessage(MessageKey.peer_review_load_failed_msg);
      String title = Localizer.lookupMessage(MessageKey.peer_review_load_failed_title);
      ErrorDialogs.showError(text, title);
    }
  }

  /** Persist any changes to this peer review to disk. */
  public static void updatePeerReview(DiffController controller, ReviewModel model) {
    BusyState.setBusy(controller, true);
    PeerReviewData data = model.getData();
    // version 1 files must be upgraded first
    if (PeerReviewData.isVersionOne(data.getName())) {
      String msg = Localizer.lookupMessage(MessageKey.prf_upgrade_warning_dlg_message);
      String title = Localizer.lookupMessage(MessageKey.prf_upgrade_dlg_title);
      // Any result but OK, including closing the dialog, cancels.
      int i = JOptionPane.showConfirmDialog(controller, msg, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
      if (i != JOptionPane.OK_OPTION) { // cancelled
        BusyState.setBusy(controller, false);
        return;
      }
      boolean ok = PrfUpgrader.upgrade(data);
      if (!ok) {
        msg = Localizer.lookupMessage(MessageKey.prf_upgrade_error_dlg_message);
        title = Localizer.lookupMessage(MessageKey.prf_upgrade_error_dlg_title);
        ErrorDialogs.showAlert(msg, title);
        BusyState.setBusy(controller, false);
        return;
      }
    }

    // Unsupported versions return silently. Every early return clears the busy state first.
    if (!PeerReviewData.isSupportedVersion(data.getName())) {
      BusyState.setBusy(controller, false);
      return;
    }
    ReviewUpdater updater = new ReviewUpdater(controller, model, controller, data.getFile(), false);
    Thread executionThread = new Thread(updater);
    executionThread.start();
    try {
      // Blocks the calling thread until the update finishes. On interruption, the wait ends early
      // and the result check below runs at once.
      executionThread.join();
    } catch (InterruptedException exc) {
      log.warn("Problem while updating Peer Review file.", exc);
    }
    // The busy state is cleared before any error dialog is shown.
    BusyState.setBusy(controller, false);
    if (updater.succeeded()) {
      log.info("Peer Review file updated.");
    } else {
      Throwable exc = updater.getError();
      log.error("Error updating Peer Review file", exc);
      String msg = Localizer.lookupMessage(MessageKey.peer_review_update_failed_msg);
      String title = Localizer.lookupMessage(MessageKey.peer_review_update_failed_title);
      ErrorDialogs.showError(msg, title);
    }
  }
}
