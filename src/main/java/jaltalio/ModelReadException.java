/*
 * Exception raised when a model cannot be read, carrying an optional message and cause up through
 * ModelException.
 */
package jaltalio;

/**
 * Checked exception for model reading; the constructors mirror those of Exception.
 */
public class ModelReadException extends ModelException {

	public ModelReadException() {
	}

	public ModelReadException(String message) {
		super(message);
	}

	public ModelReadException(Throwable cause) {
		super(cause);
	}

	public ModelReadException(String message, Throwable cause) {
		super(message, cause);
	}

}
