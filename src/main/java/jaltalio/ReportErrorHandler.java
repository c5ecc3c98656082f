package jaltalio;

import com.garravik.component.l10n.messages.ComponentMessageKey;
import com.garravik.module.util.FileNames;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * Overrides the default error handling for the {@link ProgressTask} class with specialized handling for errors that
 * occur when attempting to generate a report using the task.
 * 
 */
class ReportErrorHandler extends ProgressTask {
    final ReportAction action;

    /**
     * Creates a ReportErrorHandler instance.
     * 
     * @param action The action that started the task.
     * @param owner The progress dialog that runs the task.
     * @param taskName The name of the task being performed.
     */
    ReportErrorHandler(final ReportAction action, ProgressDialog owner, String taskName) {
        super(owner, taskName);
        this.action = action;
    }

    /**
     * Shows an error message dialog for the specific error that occurred during processing. If the error cannot be
     * handled then it defers control to the default error handler.
     * 
     * @param error The error that occurred during processing.
     */
    @Override
    protected void handleError(Throwable error) {
        // Resource directory failures get a dialog with three parts: the detailed message, the
        // generic error title and the path of the directory involved.
        if (error instanceof ResourceDeleteException) {
            ResourceDeleteException deleteError = (ResourceDeleteException) error;

            ErrorDialogs.showError(Localizer.lookupMessage(MessageKey.msg_detailed_unable_to_delete_resources),
                    Localizer.lookupMessage(ComponentMessageKey.error),
                    Localizer.lookupFormattedMessage(MessageKey.resources_directory,
                            FileNames.pathOf(deleteError.getDirectory())));
        } else if (error instanceof ResourceCreateException) {
            // This has the same layout as the delete case, naming the directory that could not be
            // created.
            ResourceCreateException createError = (ResourceCreateException) error;

            ErrorDialogs.showError(Localizer.lookupMessage(MessageKey.msg_detailed_unable_to_create_resources),
                    Localizer.lookupMessage(ComponentMessageKey.error),
                    Localizer.lookupFormattedMessage(MessageKey.resources_directory,
                            FileNames.pathOf(createError.getDirectory())));
        } else {
            // Any other error falls back to the default handling in ProgressTask.
            super.handleError(error);
        }
    }
}
