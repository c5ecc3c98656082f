/*
 * A checked exception that carries a message and the underlying cause of a failed filter read or
 * write.
 */
package jaltalio;

/**
 * Raised when a filter cannot be saved or read.
 */
public class FilterException extends Exception {

	public FilterException(String message, Throwable cause) {
		super(message, cause);
	}
}
