/*
 * Defines the progress callbacks for long tasks. Implementations supply begin, end, withWeight,
 * recordSize, recordCount and recordTime. The default methods map the other call styles onto
 * these, for example start, step and done.
 */
package jaltalio;

import java.util.concurrent.CancellationException;

/**
 * Receives the progress of a long task: the amount of work it has, the work done, and the time
 * taken. A weighted child covers a share of its parent's work. The other methods are the forms
 * that the tasks call, each expressed through these.
 */
public interface ProgressMonitor {
	/** A monitor that records nothing. */
	ProgressMonitor NONE = NullMetricRecorder.INSTANCE;
	/**
	 * NONE and NO_OP are the same shared instance.
	 */
	ProgressMonitor NO_OP = NullMetricRecorder.INSTANCE;

	void begin();

	void end();

	/** A child monitor that covers the given share of this monitor's work. */
	ProgressMonitor withWeight(double weight);

	/** Adds to the amount of work the task has. */
	void recordSize(long bytes);

	/** Adds to the work done. */
	void recordCount(long count);

	void recordTime(long milliseconds);

	default boolean isCancelled() {
		return false;
	}

	/** Ends the task with a CancellationException once it was cancelled. */
	default void checkCanceled() {
		// Throws a CancellationException once cancelled. With the default isCancelled this never
		// throws.
		if (isCancelled()) {
			throw new CancellationException();
		}
	}

	default void checkCancelled() {
		checkCanceled();
	}

	default void setLabel(String label) {
	}

	default ProgressMonitor subTask(double weight) {
		return withWeight(weight);
	}

	/**
	 * begin() comes before recordSize, so with ProgressAdapter the first value shown is the start
	 * of the range.
	 */
	default void start(long total) {
		begin();
		recordSize(total);
	}

	default void beginTask(long total) {
		start(total);
	}

	default void finish() {
		end();
	}

	default void done() {
		end();
	}

	default void addWork(long amount) {
		recordSize(amount);
	}

	default void worked(long amount) {
		recordCount(amount);
	}

	default void advance(long amount) {
		recordCount(amount);
	}

	default void step() {
		recordCount(1);
	}

	default void tick() {
		recordCount(1);
	}

	/** Sets the work done to a position within the work the task has. */
	default void update(long position) {
	}
}
