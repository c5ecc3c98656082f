package jaltalio;

/**
 * Provides a null implementation of the JobListener interface that may be overridden by classes
 * if only particular methods should be implemented.
 */
public class NullJobListener implements JobListener {
	/**
	 * Null implementation that performs no operations. 
	 */
	public void onCancelled() {
	}

	/**
	 * Null implementation that performs no operations.
	 */
	public void onCancelRequested() {
	}

	/**
	 * Null implementation that performs no operations.
	 */
	public void onCompleted() {
	}

	/**
	 * Null implementation that performs no operations.
	 */
	public void onError(Exception error) {
	}

	/**
	 * Null implementation that performs no operations.
	 */
	public void onStart() {
	}

	/**
	 * Null implementation that performs no operations.
	 */
	public void increment(double delta) {
	}

	/**
	 * Null implementation that performs no operations.
	 */
	public boolean isCancelled() {
		// The default answers false whatever the worker's state, so subclasses that track
		// cancellation must override this.
		return false;
	}

	/**
	 * Null implementation that performs no operations.
	 */
	public void setLabel(String text) {
	}

	/**
	 * Null implementation that performs no operations.
	 */
	public void setValue(double percent) {
	}

	/**
	 * Null implementation that performs no operations.
	 */
	public void setTotal(double total) {
	}
}
