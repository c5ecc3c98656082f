/*
 * Uses the inherited error logging and dialog when generating snapshot screenshots fails.
 */
package jaltalio;

/**
 * Failure handling of the snapshot screenshot generation; it keeps the default handling.
 */
class ProgressListener extends ProgressTask
{

	ProgressListener(SnapshotAction action, ProgressDialog owner, String taskName)
	{
		super(owner, taskName);
	}
}
