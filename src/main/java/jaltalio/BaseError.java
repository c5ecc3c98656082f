/*
 * An unchecked exception type that carries only a message, for the comparison's errors.
 */
package jaltalio;

/**
 * Base of the unchecked errors raised by the comparison; it carries only a message.
 */
public class BaseError extends RuntimeException {

	public BaseError(String message) {
		super(message);
	}
}
