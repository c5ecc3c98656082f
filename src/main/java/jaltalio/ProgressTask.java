/*
 * Handles a failed task by logging it and showing an error dialog. Subclasses override
 * createErrorDialog and read the error field.
 */
package jaltalio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default handling of a failed progress task: the failure is logged and shown in an error dialog
 * titled with the task name. Subclasses change the dialog.
 */
public class ProgressTask
{
	private static final Logger LOG = LoggerFactory.getLogger(ProgressTask.class);

	protected final String taskName;
	/**
	 * The failure being handled, set before createErrorDialog runs.
	 */
	protected Throwable error;

	public ProgressTask(ProgressDialog owner, String taskName)
	{
		this.taskName = taskName;
	}

	protected void handleError(Throwable error)
	{
		// Stored first because createErrorDialog, including overrides, reads this field.
		this.error = error;
		LOG.error(taskName + " failed.", error);
		createErrorDialog().setVisible(true);
	}

	protected ErrorDialogs createErrorDialog()
	{
		// A failure with no message shows the text "null".
		return ErrorDialogs.create(MessageType.ERROR, String.valueOf(error.getMessage()), taskName);
	}
}
