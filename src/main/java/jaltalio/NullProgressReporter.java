package jaltalio;

/**
 * Reporter that performs no behavior.
 */
public class NullProgressReporter implements ProgressReporter {
	/*
	 * null implementation that does nothing.
	 */
	public void increment(double delta) {
	}

	/*
	 * null implementation that does nothing.
	 */
	public boolean isCancelled() {
		// Never reports cancellation, so work driven by this reporter runs until it ends on its
		// own.
		return false;
	}

	/*
	 * null implementation that does nothing.
	 */
	public void setLabel(String label) {
	}

	/*
	* null implementation that does nothing.
	*/
	public void setValue(double value) {
	}

	/*
	* null implementation that does nothing.
	 */
	public void setTotal(double total) {
	}
}
