/*
 * A progress task whose error dialog shows the localized error message given at construction,
 * titled with the task name.
 */
package jaltalio;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * Shows why a merge of the results window failed, with the error message of the kind of merge.
 * The rows merged before the failure stay merged.
 */
class MergeProgressListener extends ProgressTask {
	final MessageKey errorMessage;

	MergeProgressListener(DiffController controller, ProgressDialog owner, String taskName, BatchTask task,
			MessageKey warningMessage, MessageKey errorMessage) {
		super(owner, taskName);
		this.errorMessage = errorMessage;
	}

	@Override
	protected ErrorDialogs createErrorDialog() {
		// The message is looked up when the dialog is created, not when the listener is built.
		return ErrorDialogs.create(MessageType.ERROR, Localizer.lookupMessage(errorMessage), taskName);
	}
}
