/*
 * Checked exception for model failures, with constructors for a message, a cause, both, or
 * neither.
 */
package jaltalio;

/**
 * Thrown when a model cannot be read or used.
 */
public class ModelException extends Exception {

	public ModelException() {
	}

	public ModelException(String message) {
		super(message);
	}

	public ModelException(Throwable cause) {
		super(cause);
	}

	public ModelException(String message, Throwable cause) {
		super(message, cause);
	}
}
