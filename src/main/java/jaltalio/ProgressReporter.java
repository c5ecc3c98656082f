package jaltalio;

/**
 * Interface for notification objects that enable the monitoring of progress
 * of a background thread.
 */
public interface ProgressReporter {
	/**
	 * Indicates that a key label describing the current activity has changed.
	 * This should be used for "key points" marking significant parts about what the reporting
	 * object is doing.
	 *
	 * @param text the key label
	 */
	void setLabel(String text);
	
	/**
	 * Increments progress by the given amount.
	 *
	 * @param delta the amount by which to increase progress.
	 */
	void increment(double delta);

	/**
	 * Sets the current value of progress of this progress monitor.
	 *
	 * @param percent the current progress.
	 */
	void setValue(double percent);

	/**
	 * Sets the total amount of work against which progress is measured.
	 *
	 * @param total the total units measuring the job.
	 */
	void setTotal(double total);

	/**
	 * Returns whether the task associated with this message has been cancelled.
	 *
	 * @return true if the job has been cancelled, and false otherwise
	 */
	boolean isCancelled();
}
