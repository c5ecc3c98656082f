package jaltalio;

/**
 * Raised when a comparison is neither a peer review nor a comparison of model files.
 */
public class UnknownModelTypeException extends RuntimeException {

	public UnknownModelTypeException() {
		super("Unknown type of model source");
	}
}
