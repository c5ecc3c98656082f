package jaltalio;

/**
 * A ProgressMonitor life cycle handler that does nothing.
 */
public class NullMetricRecorder implements ProgressMonitor {
	/**
	 * The shared instance of this class.
	 */
	public static final NullMetricRecorder INSTANCE = new NullMetricRecorder();

	/**
	 * {@inheritDoc}
	 * No action is taken.
	 */
	public void recordSize(long bytes) {
	}

	/**
	 * {@inheritDoc}
	 * No action is taken.
	 */
	public void end() {
	}

	/**
	 * {@inheritDoc}
	 * No action is taken.
	 */
	public void begin() {
	}

	/**
	 * {@inheritDoc}
	 * No action is taken.
	 */
	public ProgressMonitor withWeight(double weight) {
		// Returns the same shared instance instead of a weighted child, so nested weighting still
		// records nothing and creates no new objects.
		return this;
	}

	/**
	 * {@inheritDoc}
	 * No action is taken.
	 */
	public void recordCount(long count) {
	}

	/**
	 * {@inheritDoc}
	 * No action is taken.
	 */
	public void recordTime(long milliseconds) {
	}
}
