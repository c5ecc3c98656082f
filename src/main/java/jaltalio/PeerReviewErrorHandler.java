package jaltalio;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * Overrides the default error handling for the {@link ProgressTask} class with specialized handling for errors that
 * occur when attempting to generate a peer review using the task.
 * 
 */
class PeerReviewErrorHandler extends ProgressTask {
    final PeerReviewAction action;

    /**
     * Creates a PeerReviewErrorHandler instance.
     * 
     * @param action The action that started the task.
     * @param owner The progress dialog that runs the task.
     * @param taskName The name of the task being performed.
     */
    PeerReviewErrorHandler(final PeerReviewAction action, ProgressDialog owner, String taskName) {
        super(owner, taskName);
        this.action = action;
    }

    /**
     * Logs the error that occurred during processing and shows a warning dialog.
     * 
     * @param error The error that occurred during processing.
     */
    @Override
    protected void handleError(Throwable error) {
        // Log the exception
        PeerReviewAction.log.error("Error generating peer review file", error);

        // Every failure, including resource directory errors, gets the same generic warning. The
        // details go only to the log.
        String msg = Localizer.lookupMessage(MessageKey.peer_review_generation_failed_msg);
        ErrorDialogs.showWarning(msg, Localizer.lookupMessage(MessageKey.peer_review_generation_failed_title));
    }
}
