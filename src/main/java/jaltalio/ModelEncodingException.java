/*
 * Subclass of ModelReadException for encoding failures, so code that handles read failures also
 * receives it.
 */
package jaltalio;

/**
 * Thrown when the character encoding of a model file cannot be determined or is not supported.
 */
public class ModelEncodingException extends ModelReadException {

	public ModelEncodingException(String message) {
		super(message);
	}

	public ModelEncodingException(String message, Throwable cause) {
		super(message, cause);
	}
}
