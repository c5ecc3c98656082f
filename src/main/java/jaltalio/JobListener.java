package jaltalio;

/**
 * Interface for job listeners, which are supplied the ProgressReporter interface for
 * observing the progress of the job, as well as life cycle events indicating when
 * a job starts or finishes.
 */
public interface JobListener extends ProgressReporter {
	/**
	 * Notification that the work has started.
	 */
	void onStart();

	/**
	 * Notification that a request to cancel the work has been made but the Job has not yet completed.
	 */
	void onCancelRequested();

	/**
	 * Notification that the work was cancelled.
	 */
	void onCancelled();

	/**
	 * Notification that the work encountered an exception.
	 *
	 * @param error the exception raised by the work
	 */
	void onError(Exception error);

	/**
	 * Notification that the work for this job ran to completion without error or cancellation.
	 */
	void onCompleted();
}
