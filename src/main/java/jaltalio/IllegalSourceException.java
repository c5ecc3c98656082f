/*
 * A subclass of IllegalStateException with a fixed message, so handlers of IllegalStateException
 * also catch it.
 */
package jaltalio;

/**
 * Thrown when the source of a results window is neither a comparison nor a review.
 */
public class IllegalSourceException extends IllegalStateException {

	public IllegalSourceException() {
		super("The source is neither in diff nor in review mode");
	}
}
